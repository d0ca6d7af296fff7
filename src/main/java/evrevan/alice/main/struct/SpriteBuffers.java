package evrevan.alice.main.struct;

import android.graphics.Bitmap;

/**
 * bitmaps and loaded hold 9 entries; names and sources hold 3.
 */
public final class SpriteBuffers {

	public int spriteCount;
	public int frameIndex;
	public Bitmap[] bitmaps = new Bitmap[9];
	public boolean[] loaded = new boolean[9];
	public char[][] names = new char[3][4];
	public int[] sources = new int[3];
	public int fontType;
}
