/*
 * Looks for one specific debugging helper package among the installed apps. If it is found,
 * debugging is marked as started and a start intent carrying this app's package name is broadcast.
 * The started flag is static, only ever set to true here, and read by NoticeFetchTask to pick its
 * staging endpoint.
 */
package com.sollenor.debug;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * APP_DEBUG_START Intent 送信クラス
 */
public final class DebugSuspender {

	/**
	 * APP_DEBUG_START 通知済判定
	 */
	private static boolean started = false;

	/**
	 * 「デバッガーサスペンダ」を用いたデバッグ開始Intentブロードキャスト
	 * APP_DEBUG_START Intent を送信します
	 */
	public static void sendDebugStartBroadcast(final Context context){
		
		//PackageManagerクラスからインストールパッケージリストを得る
		PackageManager packageMan = context.getPackageManager();
		
		//インストール済みパッケージ一覧
		List<PackageInfo> installedPackageList = packageMan.getInstalledPackages(0);
		
		if(installedPackageList != null){

			//デバッガーサスペンダがインストールされているかを確認する
			for(PackageInfo pack_info : installedPackageList){

				//デバッガーサスペンダがインストールされていたら
				if(pack_info.packageName.equals("com.sollenor.project.debug.suspender.gsection")){

					//開始済みにする
					started = true;
					
					//デバッグ開始Intentをブロードキャスト
					Intent intent = new Intent();
					intent.setAction("com.sollenor.project.debug.suspender.gsection.APP_DEBUG_START");
					intent.putExtra("appname", context.getPackageName());
					context.sendBroadcast(intent);
					// Stops at the first match, so each call sends at most one broadcast; when
					// nothing matches, started keeps its previous value.
					break;
				}
			}
		}
	}
	
	/**
	 * デバッグ開始状態判定を得る
	 */
	public static boolean isStarted(){
		
		return started;
	}
	
}
