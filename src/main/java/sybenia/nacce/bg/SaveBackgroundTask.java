/*
 * Saves a bitmap as the background file in private storage off the main thread, behind a progress
 * dialog. doInBackground writes params[0] as JPEG at quality 80 to the file loadSavedBackground
 * reads, and onPostExecute closes the dialog, then finishes the activity on success or shows a
 * toast on failure.
 */
package sybenia.nacce.bg;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.app.AppUtils;
import com.appstorage.files.PrivateStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class SaveBackgroundTask extends AsyncTask<Bitmap, Void, Boolean> {

	final BackgroundActivity activity;
	private ProgressDialog progressDialog;

	SaveBackgroundTask(BackgroundActivity activity) {
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		// Indeterminate and not cancelable, so the user waits for the save to end.
		this.progressDialog = ProgressDialog.show(this.activity, null,
				"Setting new background...", true, false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected final Boolean doInBackground(Bitmap... params) {
		try {
			File savedBackground = PrivateStorage.getFile(
					"b9A9c8k1gr9ounD2Gd1U", this.activity);
			FileOutputStream f = new FileOutputStream(savedBackground);
			boolean saved = params[0].compress(Bitmap.CompressFormat.JPEG, 80, f);
			f.close();

			// False when compress reports failure; an IOException from opening or closing the file
			// also ends in false.
			return saved;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected final void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		try {
			// Any exception from cancelling the dialog is dropped so the result is still handled.
			this.progressDialog.cancel();
		} catch (Exception e) {
		}

		if (result) {
			this.activity.finish();
		} else {
			AppUtils.showToast("Failed to set background",
					this.activity);
		}
	}

}
