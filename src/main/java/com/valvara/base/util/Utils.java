/*
 * Static helpers shared across the app. They cover full-version checks backed by a private
 * preferences flag, and the rewriting of HTML content so that <img src> and <mathtype> tags become
 * inline base64 PNG images scaled by ApplicationDetails zoom factors. They also load plists from
 * the assets folder and provide file, storage, network and crash-file utilities. The image path
 * runs parseImageType or parseMathType, each handing the extracted name to getHtmlImageTag; plist
 * loading runs parse through getInputStream. The only shared state is the FULL_VERSION preferences
 * file, written by fullVersionPurchaseSuccess and read by isFullVersionPurchased and the checks
 * built on it.
 */
package com.valvara.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.util.Base64;
import android.view.View;

import com.valvara.base.provider.PListParser;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.widget.OnTouchGlowListener;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Utils implements Constants {
	
	static final String TAG = "Utils";
	final static long SIZE_KB = 1024L;
	/**
	 * SIZE_MB is 1024 * 1024 = 1,048,576 bytes, the divisor used by the internal-memory reports.
	 */
	final static long SIZE_MB = SIZE_KB * SIZE_KB;

	/**
	 * True only for a non-null, non-empty string; a string of spaces still counts as not null.
	 */
	public static boolean isNotNull(String obj) {
		if (obj != null && !"".equals(obj)) {
			return true;
		}
		return false;
	}

	/**
	 * The condition parses as (supported && purchased) || !supported. It is true when in-app
	 * purchase is unsupported, or when it is supported and the purchase flag is set.
	 */
	public static boolean isFullVersion(Context ctx) {
		if (ApplicationDetails.isInAppPurchaseSupported()
				&& (Utils.isFullVersionPurchased(ctx))
				|| (!ApplicationDetails.isInAppPurchaseSupported()))
			return true;
		else
			return false;
	}

	/**
	 * Depends only on ApplicationDetails; ctx is not read.
	 */
	public static boolean isOriginallyFullVersion(Context ctx) {
		if (!ApplicationDetails.isInAppPurchaseSupported())
			return true;
		else
			return false;
	}
	
	/**
	 * Unlike isFullVersion, this returns false when in-app purchase is unsupported, even though
	 * that case counts as full.
	 */
	public static boolean wasOriginallyLiteVersionAndIsNowFullVersionAfterInAppPurchase(Context ctx) {
		if (ApplicationDetails.isInAppPurchaseSupported()
				&& (Utils.isFullVersionPurchased(ctx)))
			return true;
		else 
			return false;
	}

	public static void fullVersionPurchaseSuccess(Context ctx) {
		// Mode 0 is private mode; isFullVersionPurchased reads the same file name and key, so the
		// two must change together.
		SharedPreferences preferences = ctx.getSharedPreferences("FULL_VERSION",
				0);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean("FULL_VERSION", true);
		// commit writes synchronously, so the flag is stored before this returns.
		edit.commit();
	}

	public static boolean isFullVersionPurchased(Context ctx) {
		SharedPreferences preferences = ctx.getSharedPreferences("FULL_VERSION",
				0);
		// Defaults to false, so a device that never recorded a purchase reads as not purchased.
		return (preferences.getBoolean("FULL_VERSION", false));
	}

	public static String parseImageType(Context ctx, String content, String dataFolderName, boolean useFullImage) throws ValvaraException {
		Pattern p = Pattern.compile("<img src([^>]*)>");
		// The matcher walks the original string, so replacements made to content do not shift the
		// scan.
		Matcher m = p.matcher(content);
		while (m.find()) {
			try {
				// Each match is reduced to the bare name: <img src="a.png"> loses its prefix to
				// give a.png"> and then its closing to give a.png, and every identical tag in
				// content is replaced with the inline image.
				String internalVal = m.group();
				String plainVal = internalVal.replace("<img src=\"", "");
				String removed = plainVal.replace("\">", "");
				content = content.replace("<img src=\"" + removed + "\">",
						getHtmlImageTag(ctx, removed, dataFolderName, false, useFullImage));
			} catch (OutOfMemoryError ex) {
				// Encoding large bitmaps can exhaust the heap; the error is wrapped with the
				// current free-memory figure and the content being processed.
				long memory = Runtime.getRuntime().freeMemory();
				throw new ValvaraException(" Out of Memory for content " + content + ". " + "Available memory = "+memory, (ex));
			}
		}
		return content;
	}

	public static String parseMathType(Context ctx, String content, String dataFolderName, boolean useFullImage) throws ValvaraException {
		Pattern p = Pattern.compile("<mathtype ([^>]*)>");
		Matcher m = p.matcher(content);
		while (m.find()) {
			String internalVal = m.group();
			// For <mathtype eq1> the prefix and the > are removed and the rest is trimmed to eq1,
			// which is passed on as a math image name.
			String plainVal = internalVal.replace("<mathtype ", "");
			String removed = plainVal.replace(">", "").trim();
			content = content.replace("<mathtype " + removed + ">",
					getHtmlImageTag(ctx, removed, dataFolderName, true, useFullImage));
		}
		return content;
	}

	public static String getHtmlImageTag(Context ctx, String imageName, String folderName, boolean isMathType, boolean useFullImage) throws ValvaraException {
		Bitmap bmp = UIUtils.getOriginalBitmap(ctx, imageName, folderName);
		int width = bmp.getWidth();
		int height = bmp.getHeight();
        boolean useIPadVersion = UIUtils.shouldUseIPadImage(ctx) ;
		int displayHeightInPixels = ctx.getResources().getDisplayMetrics().heightPixels;
		int displayWidthInPixels = ctx.getResources().getDisplayMetrics().widthPixels;
		int displayDensity =  ctx.getResources().getDisplayMetrics().densityDpi;
		Configuration config = ctx.getResources().getConfiguration();
		int orientation = config.orientation;
		float multiplicationScale = 1.0f;
		// Math images and ordinary HTML images use separate zoom factors, each computed from
		// orientation, screen pixels, density, the iPad-image choice and useFullImage.
		if(isMathType)
			multiplicationScale = ApplicationDetails.getZoomFactorOfMathTypeImage(orientation, displayWidthInPixels,
																	displayHeightInPixels, displayDensity, useIPadVersion, useFullImage);
		else 
			multiplicationScale = ApplicationDetails.getZoomFactorOfHtmlImage(orientation, displayWidthInPixels, 
																	displayHeightInPixels, displayDensity, useIPadVersion, useFullImage);
		// Sizes are truncated to int: a 200x50 bitmap with a zoom factor of 1.5 gives width 300
		// and height 75.
		int widthToScale = (int) (width * multiplicationScale);
		int heightToScale = (int) (height * multiplicationScale);
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The bitmap is encoded at its original pixel size; only the height and width attributes
		// carry the scaling.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] byteArray = baos.toByteArray();
		return "<img style=\"padding-bottom: 5px; vertical-align: middle;\" src=\"data:image/png;base64,"
				+ Base64.encodeToString(byteArray, Base64.DEFAULT)
				+ "\" align=\"absmiddle\" height=\"" + heightToScale
				+ "\" width=\"" + widthToScale + "\">";
	}

	/**
	 * Returns the root object that PListParser builds from the asset folderName/fileName.
	 */
	public static Object parse(Context ctx, String fileName, String folderName) throws ValvaraException {
		InputStream inputStream = null;
		Object obj = null;
		try {
			inputStream = getInputStream(ctx, fileName, folderName);
			PListParser plist = new PListParser(inputStream);
			obj =  plist.root;
		} catch (ValvaraException ex) {
			// The file name goes into the message field that handleMe reads, and the same
			// exception is rethrown.
			ex.appendToMessage("Error while parsing "+fileName);
			throw ex;
		}finally{
			// A close failure becomes a new ValvaraException; because it is thrown from finally,
			// it takes the place of any exception already propagating.
			if(inputStream != null)
			try {
				inputStream.close();
			} catch (IOException e) {
				throw new ValvaraException("Error while closing inputStream for file "+fileName);
			}
		}
		return obj;
	}

    /**
     * Opens folderName/fileName from the app's assets; the caller owns the stream and must close
     * it, as parse does.
     */
    public static InputStream getInputStream(Context ctx, String fileName, String folderName) throws ValvaraException{
    	AssetManager assets = ctx.getAssets();
    	try {
    		return assets.open(folderName + "/" + fileName);
		} catch (IOException e) {
			throw new ValvaraException("Missing File "+folderName + "/" + fileName);
		}
    }

    public static boolean fileExists(String path) {
  		return new File(path).exists();
  	}
    
    /**
     * mkdir creates a directory, one level only, so the parent must already exist; if creation
     * fails, a ValvaraException is raised.
     */
    public static void createFileIfNotExists(String path) throws ValvaraException {
		if (!fileExists(path)){
			File file = new File(path);
			if(!file.mkdir())
				throw new ValvaraException("Unable to create directory " + path);
	    }
	}
    
    public static boolean isExternalStorageAvailable() {
		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;
		String state = Environment.getExternalStorageState();
		// Only a read-write mount returns true; a read-only mount sets available but not
		// writeable, so the result is false.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
		}
		return (mExternalStorageAvailable && mExternalStorageWriteable);
	}
    
    public static boolean haveNetworkConnection(Context ctx) {
    	ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo[] netInfo = connMgr.getAllNetworkInfo();
    	boolean haveConnectedWifi = false;
    	boolean haveConnectedMobile = false;
    	// Only networks whose type name is WIFI or MOBILE, ignoring case, are checked; a connected
    	// network of any other type leaves the result false.
    	for (NetworkInfo ni : netInfo) {
    		if (ni.getTypeName().equalsIgnoreCase("WIFI"))
    			if (ni.isConnected())
    				haveConnectedWifi = true;
    		if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
    			if (ni.isConnected())
    				haveConnectedMobile = true;
    	}
    	return haveConnectedWifi || haveConnectedMobile;
    }
    
    /**
     * True only when the folder exists and its recursive file count from getFileCountInFolder
     * equals fileCount.
     */
    public static boolean dataExistsIntact(File dataFolder, int fileCount){
    	if (dataFolder.exists())
    		if (getFileCountInFolder(dataFolder) == fileCount)
    				return true;
    	return false;
	}
    
    
    /**
     * Strips every ?, apostrophe and ~iphone, so Bob's~iphone.png becomes Bobs.png.
     */
    public static String getFormattedFileName(String fileName) {
		return fileName.replace("?", "").replace("\'", "").replace("~iphone",
				"");
	}
    
    /**
     * Supplies an empty actionUp, so releasing a touch adds no work beyond what
     * OnTouchGlowListener does itself.
     */
    public static View.OnTouchListener getListener(Context ctx){
        return new OnTouchGlowListener(ctx){
            @Override
            public void actionUp(View v) {

            }
        };
    }

    
    public static void saveCrashFile(String crashReport, Context context) throws ValvaraException{
    	try{
    		// Any earlier errorTrace.txt in the app's private files directory is deleted first, so
    		// only the latest report is kept.
    		File crashFile = new File(context.getFilesDir(), "errorTrace.txt");
    		if (crashFile.exists())
    			crashFile.delete();
			crashFile.createNewFile();
			FileOutputStream oS = new FileOutputStream(crashFile);
			PrintStream p =  new PrintStream(oS);
			// println writes the report followed by a line separator.
			p.println(crashReport);
			p.close();
			oS.close();
		}catch(FileNotFoundException e) {
			throw new ValvaraException("Crash file not found", e);
		} catch (IOException e) {
			throw new ValvaraException("Error while writing crash file", e);
		}
    }
    
    public static String getAvailableInternalMemorySizeInMB() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        long availableSizeBytes = availableBlocks*blockSize;
        // Bytes are blocks times block size, divided by SIZE_MB with integer division, so
        // 1,500,000 bytes reports as 1; the string is the data path, a colon and the megabytes.
        return path.getAbsolutePath()+" : "+availableSizeBytes/SIZE_MB; 
    }
    
    
    public static String getTotalInternalMemorySizeInMB() {
        File path = Environment.getDataDirectory();
    	StatFs stat = new StatFs(path.getPath());
    	long blockSize = stat.getBlockSize();
    	// Uses the same calculation as the available size, but over every block of the data
    	// partition.
    	long totalBlocks = stat.getBlockCount();
        long totalSizeBytes = totalBlocks*blockSize;
        return path.getAbsolutePath()+" : "+totalSizeBytes/SIZE_MB; 
    }
    
    public static String getDataFolderDetails(){
    	StringBuffer buffer = new StringBuffer();
		return buffer.toString();
    }
    
	/**
	 * Counts regular files recursively and skips any entry whose name contains .DS_Store. A folder
	 * holding a.txt, .DS_Store and a subfolder with b.txt gives 2; a missing folder gives 0.
	 */
	public static int getFileCountInFolder(File folder) {
		int fileCount = 0;
		if (folder.exists()) {
			File[] files = folder.listFiles();
			for (File file : files) {
				if (file.getName().contains(".DS_Store"))
					continue;
				if (file.isFile()) {
					fileCount++;
				}
				if (file.isDirectory()) {
					fileCount = fileCount + getFileCountInFolder(file);
				}
			}
		}
		return fileCount;
	}
	
	/**
	 * Each line is followed by \n, including the last, so a non-empty result always ends with a
	 * newline; the reader is closed even when reading fails.
	 */
	public static String readFile(File file) throws IOException {
	    BufferedReader reader = new BufferedReader(new FileReader(file));
	    String line = null;
	    StringBuilder stringBuilder = new StringBuilder();
	    String ls = "\n";
	    try {
	        while((line = reader.readLine()) != null) {
	            stringBuilder.append(line);
	            stringBuilder.append(ls);
	        }
	        return stringBuilder.toString();
	    } finally {
	        reader.close();
	    }
	}
}
