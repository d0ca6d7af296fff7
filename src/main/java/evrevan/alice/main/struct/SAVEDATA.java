/*
 * Save slot names and a 256-byte appstatus table of switches, written whole with Java
 * serialization to the app-private file save.dat. SoundController reads bytes 1, 10 and 194. clone
 * builds a detached copy field by field.
 */
package evrevan.alice.main.struct;

import android.content.Context;

import com.sollenor.debug.Logger;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import evrevan.alice.main.MainUtils;

public class SAVEDATA implements Serializable
{
    /**
     * Keeping this id fixed lets older save.dat files load, as long as field changes stay
     * compatible with Java serialization.
     */
    private static final long serialVersionUID = 1L;

    public char[] Savefilename = new char[32];
    public int Savepagecnt;
    public int SaveCapterNo;
    public char[] Loadfilename = new char[32];
    public int Loadpagecnt;
    public int LoadCapterNo;
    public byte[] appstatus = new byte[256];

    public String appliID = null;

    /**
     * Returns null when save.dat is missing. It also returns null after logging when the file
     * cannot be read or cast, so callers must handle null.
     */
    public static SAVEDATA load(Context context)
    {
        SAVEDATA savedata;
        FileInputStream fiStream = null;
        try
        {
            fiStream = context.openFileInput("save.dat");
            ObjectInputStream objStream = new ObjectInputStream(fiStream);
            savedata = (SAVEDATA) objStream.readObject();
            objStream.close();
        } catch (FileNotFoundException e)
        {
            savedata = null;
        } catch (Exception e)
        {
            Logger.exception("FileOpenError", e);
            savedata = null;
        } finally
        {
            // Closed here, so a file that fails to read is not left open.
            closeFile(fiStream);
        }
        return savedata;
    }

    @Override
	public SAVEDATA clone()
    {
        SAVEDATA ret = new SAVEDATA();
       
        // copyChars stops after the first '\0', leaving the copy's later chars at zero; appliID is
        // not copied and stays null.
        MainUtils.copyChars(ret.Savefilename, this.Savefilename); 
        ret.Savepagecnt = this.Savepagecnt;
        ret.SaveCapterNo = this.SaveCapterNo;
        MainUtils.copyChars(ret.Loadfilename, this.Loadfilename); 
        ret.Loadpagecnt = this.Loadpagecnt;
        ret.LoadCapterNo = this.LoadCapterNo;
        for(int i = 0; i < 256; i++)
        {
            ret.appstatus[i] = this.appstatus[i];
        }
       
        return ret;
    }

    public void save(Context context)
    {
        FileOutputStream foStream = null;
        try
        {
            // MODE_PRIVATE replaces any earlier save.dat. Errors are only logged, so the caller
            // never learns that a save failed.
            foStream = context.openFileOutput("save.dat", Context.MODE_PRIVATE);
            ObjectOutputStream objStream = new ObjectOutputStream(foStream);
            objStream.writeObject(this);
            objStream.close();
        } catch (Exception e)
        {
            Logger.exception("FileOpenError", e);
        } finally
        {
            // Closed here, so a failed write does not leave the file open.
            closeFile(foStream);
        }
    }

    /**
     * A null stream, left when opening failed, is skipped, and a close error is only logged.
     */
    private static void closeFile(Closeable stream)
    {
        if (stream != null)
        {
            try
            {
                stream.close();
            } catch (IOException e)
            {
                Logger.exception("FileOpenError", e);
            }
        }
    }
}
