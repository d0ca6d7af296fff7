/*
 * Hosts web pages in a stack of WebViews whose top view is the visible content. onCreate reads the
 * script interfaces and the URL, CONNECTTYPE and parameter extras from the launching intent, sets
 * up the first view and loads the page; popups add more views through ChromeClient. The back key
 * walks each view's history and then pops views. When the stack empties, the activity returns the
 * interfaces in its result and finishes. setupWebView relies on the interface fields, which
 * onCreate fills before building the first view.
 */
package com.allelia.lib.network;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

public class WebViewActivity extends Activity {
    /**
     * Holds every WebView passed to setupWebView, newest last; the back key and the loading code
     * act on the top one.
     */
    Stack viewStack = new Stack();
    
    private DefaultJSInterface      defaultInterface    = null;
    /**
     * Set from the single "JSINTERFACE" extra; interfaces holds those from the "JSINTERFACES"
     * list. Both are bound into every new view under their own names.
     */
    private JSInterfaceBase         extraInterface      = null;
    private ArrayList               interfaces   = new ArrayList();
    
    /**
     * ChromeClient also calls this for popup views, so each new window gets the same settings,
     * interfaces and clients and replaces the visible content.
     */
    public final void setupWebView(final WebView wv) {
		this.setContentView(wv);

    	//ブラウザを操作可能に
        final WebSettings set = wv.getSettings();
        set.setJavaScriptEnabled(true);
        //パスワード保存
        set.setSavePassword(true);
        //フォームデータ保存
        set.setSaveFormData(true);
        //複数ウィンドウ（ポップアップ）の対応
        set.setSupportMultipleWindows(true);
        //ウェブストレージ
        set.setDatabaseEnabled(true);
        set.setDomStorageEnabled(true);
        // Web SQL databases are kept under the app's private files directory.
        set.setDatabasePath(this.getApplication().getFilesDir().getAbsolutePath());
        
        //JavaScript側から参照可能にする
        wv.addJavascriptInterface(this.defaultInterface, "defaultJSInterface");
        if(this.extraInterface!=null) {
        	wv.addJavascriptInterface(this.extraInterface, this.extraInterface.getName());
        }
        final Iterator iterator = this.interfaces.iterator();
        while (iterator.hasNext()) {
            final JSInterfaceBase jsinterface=(JSInterfaceBase) iterator.next();
        	wv.addJavascriptInterface(jsinterface, jsinterface.getName());
        }
        
    	//ページロードのイベントフック用
        wv.setWebViewClient( new PageClient(this,this));
        //JavaScriptの拡張機能フック用
        wv.setWebChromeClient(new ChromeClient(this,this));
            
        //スクロールバーのモードを変更
        wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
                
        //スタックに載せる
        this.viewStack.push(wv);
    }
    
    // 戻るキーの所作（長押しやキーUPは考慮しない）
    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
    	// Every back-key press (ACTION_DOWN) is consumed. The top view goes back in its history if
    	// it can; otherwise it is popped and the view below is shown again. Popping the last view
    	// returns RESULT_OK and finishes. Back key-up events and all other keys get the default
    	// handling.
    	boolean bDispatchKeyEvent=false;
    	
    	//ハードキー「戻る」を条件に追加
    	if( event.getKeyCode() ==  KeyEvent.KEYCODE_BACK &&
    		event.getAction()  ==  KeyEvent.ACTION_DOWN ) {
    		if(!this.viewStack.isEmpty()) {
    			//前のページへ戻れるかチェック
    			if( ((WebView)this.viewStack.lastElement())
    			                .canGoBack() ) {
	    			//前のページへ戻る
    				((WebView)this.viewStack.lastElement()).goBack(); 
    			}
    			else {
    				if(!this.viewStack.isEmpty()) {
	    				//スタックを戻す
    					this.viewStack.pop();
    					if(this.viewStack.isEmpty()) {
    						//最初に戻った場合はアクティビティを終了する
    						final Intent intent = new Intent();
		    	            // The caller gets the interfaces back under the same two extra keys
		    	            // used to pass them in.
		    	            intent.putExtra("JSINTERFACE", this.extraInterface);
		                    intent.putExtra("JSINTERFACES", this.interfaces);
    			            this.setResult(RESULT_OK,intent);
    			            this.finish();
    					}
    					else {
    						// The previous view becomes visible again with its own history intact.
    						this.setContentView((View)this.viewStack.lastElement());
    					}
    				}
    			}
    		}
    		bDispatchKeyEvent=true;
    	}else{
    		//デフォルトの挙動を継承
    		bDispatchKeyEvent=super.dispatchKeyEvent(event);
    	}

    	return bDispatchKeyEvent;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //プログレス表示を有効化
        this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        final Intent intent = this.getIntent();
		//--------------------------------------------------------------------
        this.defaultInterface=new DefaultJSInterface(this);
		//--------------------------------------------------------------------
		{
			final Parcelable parcel=intent.getParcelableExtra("JSINTERFACE");
            // Only a JSInterfaceBase is accepted, and its activity is set here because parceling
            // kept only its name.
            if (parcel!=null && parcel instanceof JSInterfaceBase) {
            	this.extraInterface=(JSInterfaceBase)parcel;
            	this.extraInterface.setActivity(this);
            }
		}
		//--------------------------------------------------------------------
		{
	        final ArrayList parcelables = intent.getParcelableArrayListExtra("JSINTERFACES");
	        if(parcelables!=null) {
				final Iterator iterator = parcelables.iterator();
				while (iterator.hasNext()) {
				    final Parcelable parcel=(Parcelable) iterator.next();
					// Entries that are not JSInterfaceBase are skipped silently.
					if (parcel instanceof JSInterfaceBase) {
						final JSInterfaceBase jsinterface=(JSInterfaceBase)parcel;
						jsinterface.setActivity(this);
						this.interfaces.add(jsinterface);
					}
	        	}
	        }
		}
		//--------------------------------------------------------------------

        //WebViewのセットアップ
        final WebView wv = new WebView(this);
        this.setupWebView(wv);
        
        //WebViewの初期設定
        String url=null;
        String contype=null;

    	url     =       intent.getStringExtra("URL");
        contype =       intent.getStringExtra("CONNECTTYPE");

        // With no "URL" extra the activity finishes at once, although the first view has already
        // been set up.
        if(url == null) {
        	this.finish();
        }
        else {
            //キャッシュクリア
            ((WebView)this.viewStack.lastElement()).clearCache(true);

            //URLの読み込み
            if(contype != null) {
                if(contype.equals("POST")) {
                    final String parm_post		=intent.getStringExtra("POSTPARM");
                    ((WebView)this.viewStack.lastElement()).postUrl(url,parm_post.getBytes());
                }else if(contype.equals("GET")) {
                    final String parm_get	=intent.getStringExtra("GETPARM");
                    ((WebView)this.viewStack.lastElement()).loadUrl(url+"?"+parm_get);
                }else{
                    ((WebView)this.viewStack.lastElement()).loadUrl(url);
                }
            }else{
                ((WebView)this.viewStack.lastElement()).loadUrl(url);
            }
            ((WebView)this.viewStack.lastElement()).requestFocus(View.FOCUS_DOWN);
        }
    }

    // オプションメニューが表示されるときの処理
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
 
        // The single item has id 1, which onMenuItemSelected maps to finishing the activity.
        final MenuItem menuItem1 = menu.add(0, 1, 0, "ブラウザを閉じる");
        menuItem1.setIcon(android.R.drawable.ic_menu_close_clear_cancel);
        
        return true;
    }

    // オプションメニューのメニューが選択されたときの処理
    @Override
    public boolean onMenuItemSelected(final int featureid,final MenuItem menuitem) {
        boolean ret;
 
        switch (menuitem.getItemId()) {
	        case 1:
	        	this.finish();
	            ret = true;
	            break;
	        default:
	            ret = super.onMenuItemSelected(featureid, menuitem);
        }
 
        return ret;
    }
}
