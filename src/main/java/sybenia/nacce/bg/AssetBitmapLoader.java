/*
 * Supplies ScaledBitmapLoader with streams read from the app's bundled assets, so asset images get
 * the same two-pass decode and scaling as picked images.
 */
package sybenia.nacce.bg;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

final class AssetBitmapLoader extends ScaledBitmapLoader {

	private String assetPath;

	AssetBitmapLoader(String assetPath, int targetWidth, int targetHeight,
			Context context) {
		super(targetWidth, targetHeight, context);
		this.assetPath = assetPath;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ScaledBitmapLoader#openStream()
	 */
	@Override
	final InputStream openStream() {
		try {
			return this.context.getAssets().open(this.assetPath);
		} catch (IOException e) {
			// Passed on unchanged so that the loader's IOException handler sees it.
			throw AssetBitmapLoader.<RuntimeException>sneakyThrow(e);
		}
	}

	/**
	 * Rethrows without wrapping: the unchecked cast to T, bound to RuntimeException at the call,
	 * lets the checked exception leave openStream with no throws clause.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
