/*
 * Checks SAVEDATA's loading of the app's save.dat and its clone, using Robolectric's application
 * context for private file storage.
 */
package evrevan.alice.main.struct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import evrevan.alice.main.MainUtils;

/** SAVEDATA's file round trip, its missing and broken files, and clone. */
@RunWith(RobolectricTestRunner.class)
public class SaveDataTest {

	final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void missingOrBrokenFilesLoadAsNull() throws Exception {
		// Both a missing file and one holding unrelated bytes make load return null.
		assertNull(SAVEDATA.load(context));
		FileOutputStream out = context.openFileOutput("save.dat", Context.MODE_PRIVATE);
		out.write("not a save".getBytes());
		out.close();
		assertNull(SAVEDATA.load(context));
	}

	@Test
	public void cloneCopiesAllButTheAppliId() {
		SAVEDATA data = new SAVEDATA();
		data.appliID = "id";
		data.LoadCapterNo = 3;
		data.appstatus[255] = 7;
		data.Loadfilename = new char[] { 'a', 'b', 0, 'z' };
		// The clone leaves appliID null. Loadfilename is copied only up to its 0 terminator, so
		// 'z' is not carried over and charsToString gives ab.
		SAVEDATA copy = data.clone();
		assertNull(copy.appliID);
		assertEquals(3, copy.LoadCapterNo);
		assertEquals(7, copy.appstatus[255]);
		assertEquals("ab", MainUtils.charsToString(copy.Loadfilename));
		assertEquals("the copy stops at the terminator", 0, copy.Loadfilename[3]);
	}
}
