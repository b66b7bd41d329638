/*
 * Supplies ScaledBitmapLoader with streams opened through the content resolver for an image URI,
 * such as one returned by the system picker; each call opens a new stream.
 */
package sybenia.nacce.bg;

import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

final class UriBitmapLoader extends ScaledBitmapLoader {

	private Uri uri;

	UriBitmapLoader(Uri uri, int targetWidth, int targetHeight, Context context) {
		super(targetWidth, targetHeight, context);
		this.uri = uri;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ScaledBitmapLoader#openStream()
	 */
	@Override
	final InputStream openStream() {
		try {
			return this.context.getContentResolver().openInputStream(this.uri);
		} catch (FileNotFoundException e) {
			// Passed on unchanged so that the loader's IOException handler sees it.
			throw UriBitmapLoader.<RuntimeException>sneakyThrow(e);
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
