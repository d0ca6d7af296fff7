/*
 * Lets page scripts read and write text files in the activity's private files directory. Both
 * operations first resolve the name through resolveInFilesDir, so a name that leads outside that
 * directory yields null or false. setActivity must have been called before either is used.
 */
package com.allelia.lib.network;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class DataIOJSInterface extends JSInterfaceBase {
    String data=null;

	public static final Parcelable.Creator<?> CREATOR = new DataIOCreator() ;

    public DataIOJSInterface(final String name) {
        super(name);
    }
    protected DataIOJSInterface(final Parcel parcel) {
        super(parcel);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Canonicalizes both paths, resolving "..", "." and symbolic links, then accepts the target
     * only if it lies strictly below the base. For a base of /data/files, "notes.txt" gives
     * /data/files/notes.txt, while "../x" gives /data/x and returns null.
     */
    private static File resolveInFilesDir(final String filesDir,final String filename) {
    	try {
    		final String base=new File(filesDir).getCanonicalPath();
    		final File target=new File(filesDir,filename).getCanonicalFile();
    		if(!target.getPath().startsWith(base+File.separator)) {
    			return null;
    		}
    		return target;
    	} catch (IOException e) {
    		return null;
    	}
    }

    public final String load(final String filename) {
    	String ret=null;
    	
    	final String filesDir=this.activity.getFilesDir().getAbsolutePath();
    	final File file=resolveInFilesDir(filesDir,filename);
    	if(file==null) {
    		return null;
    	}
    	
    	FileInputStream infile=null;
		try {
			infile=new FileInputStream(file);
	    	byte[] inBuffer;
	    	// バイト配列の初期化
	    	try {
				// The buffer is sized from available(), and the bytes become a String in the
				// platform default charset; any read error makes the result null.
				inBuffer= new byte[infile.available()];
		    	// ファイルから読み込む
		    	infile.read(inBuffer);
				
		    	ret= new String(inBuffer);
			} catch (IOException e) {
				ret=null;
			} finally {
				try {
					infile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
			ret=null;
		}
    	return ret;
    }

    public final boolean save(final String filename,final String text) {
    	boolean ret=false;
    	final String filesDir=this.activity.getFilesDir().getAbsolutePath();
    	final File file=resolveInFilesDir(filesDir,filename);
    	if(file==null) {
    		return false;
    	}
    	FileOutputStream outfile=null;
		try {
			outfile=new FileOutputStream(file);
            try {
			    outfile.write(text.getBytes());
                ret=true;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					outfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
    	return ret;
    }
}
