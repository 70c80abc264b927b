package com.valvara.base.provider;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.valvara.base.util.UIUtils;
import com.valvara.base.util.Utils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a PDF from the assets in a PDF viewer app. Viewers cannot read the app's assets, so the
 * file is first copied into a "pdfs" folder of the app's cache and handed over through the app's
 * {@link FileProvider}, whose paths must include that folder.
 */
public class PDFHelper {

	private static final String PDF_FOLDER_NAME = "pdfs";

	/**
	 * Copies the PDF out of the assets and asks a viewer to show it. When no viewer is installed,
	 * a toast says so.
	 * 
	 * @param activity : the activity starting the viewer
	 * @param folderName : asset folder holding the PDF, e.g. "app_data/data/study"
	 * @param fileName : PDF file name, with its extension
	 * @param useExternalStorage : true to copy into the external cache when external storage is
	 *            available, false to copy into the internal cache
	 */
	public static void showPDF(Activity activity, String folderName, String fileName,
			boolean useExternalStorage) {
		File pdfFile;
		try {
			pdfFile = copyPDF(activity, folderName, fileName, useExternalStorage);
		} catch (ValvaraException e) {
			e.handleMe(activity);
			return;
		}
		// getUriForFile throws IllegalArgumentException when the authority matches no provider
		// declared by the app, or when the file lies outside the provider's paths.
		Uri uri = FileProvider.getUriForFile(activity,
				ApplicationDetails.getFileProvider(activity), pdfFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/pdf");
		// Without this grant the viewer cannot read the content URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Thrown when no installed app handles application/pdf.
			UIUtils.toast(activity, "No application found to open PDF files.");
		}
	}

	/**
	 * Copies the asset every time, so the copy always matches the PDF the app ships. The copy is
	 * named without "~iphone", "?" and "'", so the viewer shows a plain file name.
	 */
	private static File copyPDF(Activity activity, String folderName, String fileName,
			boolean useExternalStorage) throws ValvaraException {
		// Falls back to the internal cache when external storage is not available, even if it was
		// asked for.
		File cacheFolder = (useExternalStorage && Utils.isExternalStorageAvailable())
				? activity.getExternalCacheDir() : activity.getCacheDir();
		File pdfFolder = new File(cacheFolder, PDF_FOLDER_NAME);
		Utils.createFileIfNotExists(pdfFolder.getPath());
		File pdfFile = new File(pdfFolder, Utils.getFormattedFileName(fileName));
		// FileOutputStream truncates an earlier copy. Both streams are closed, in reverse order,
		// also when copying fails.
		try (InputStream inputStream = Utils.getInputStream(activity, fileName, folderName);
				OutputStream outputStream = new FileOutputStream(pdfFile)) {
			byte[] buffer = new byte[8192];
			int length;
			while ((length = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, length);
			}
		} catch (IOException e) {
			// Wrapped so that showPDF reports the failure through handleMe and starts no viewer.
			throw new ValvaraException("Error while copying " + folderName + "/" + fileName, e);
		}
		return pdfFile;
	}
}
