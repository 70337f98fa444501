package com.cyreto.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.goodsorder.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Opens a prebuilt database. Tables are never created or migrated in SQL; the whole file is
 * unpacked from a zip archive instead.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static Context context = null;

	private String  flag = null;

	public DatabaseHelper(Context context) {
		// Version 6 is passed on, but onUpgrade is empty, so raising it runs no migration.
		super(context, DBAdapter.DATABASE_NAME, null, 6);
		this.context = context;			
		
	}
	public DatabaseHelper(Context context, String usersetting) {
		super(context, DBAdapter.DATABASE_NAME, null, 6);
		this.context = context;			
		// Only "usersetting_ftp" and "usersetting_fileUrl" (in any case) make createDataBase
		// replace a database that already exists.
		this.flag = usersetting;
	}
	/**
	 * On first run, unpacks the bundled database. When the file already exists and a download flag
	 * was given, it replaces it from the downloaded zip instead. close() drops any connection this
	 * helper holds, so the next open reads the new file.
	 */
	public void createDataBase() throws IOException {
		//If database does not exist, unzip it from the raw resources

		boolean mDataBaseExist = checkFileExist();
		if(!mDataBaseExist) {
			unZipDatabase();   //unzip database from raw resources
			close();
		}else{
			// check whether download from server or other setting 
			
			if(flag != null && flag.equalsIgnoreCase("usersetting_ftp")){
				// Both download paths expect the archive name goodsorder1.zip; the FTP one sits in
				// the database folder.
				String zipFileDownloadPath = String.valueOf(DBAdapter.DB_PATH + "/goodsorder1.zip");
				
				unZipDatabase1(zipFileDownloadPath);   //unzip downloaded database
				close();
			}else if(flag != null && flag.equalsIgnoreCase("usersetting_fileUrl")){
							
				String zipFileDownloadPath = String.valueOf(CommonMethods.DatabaseFolder + "/goodsorder1.zip");	
				
				unZipDatabase1(zipFileDownloadPath);   //unzip downloaded database
				close();
			}

		}

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each time you open the application.
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkFileExist(){
		// No separator is added here, so DB_PATH has to end with one.
		String path = DBAdapter.DB_PATH + DBAdapter.DATABASE_NAME;
				
		boolean result = new File(path).exists();
		
		return result;
	}
	/**
	 * Copies your database from your local assets folder to the just created empty database in the system folder, from where it can be accessed and handled.
	 * This is done by transferring byte stream.
	 * */
	private void copyDataBase() throws IOException{
		
		//Open your local db as the input stream
		
		InputStream myInput = context.getAssets().open(DBAdapter.DATABASE_NAME);
									
		// Path to the just created empty db
		String outFileName = DBAdapter.DB_PATH + DBAdapter.DATABASE_NAME;
		//Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		//transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer))>0){
			myOutput.write(buffer, 0, length);
		}

		//Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		// From Android P on, write-ahead logging is turned off. That keeps the data in the main
		// file plus a -journal file, which is the pair unZipDatabase1 deletes and replaces.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			super.onOpen(db);
			db.disableWriteAheadLogging();
		}
	}
	/**
	 * Replaces the database with the contents of the zip at zipfileUrl. Returns true only when a
	 * non-empty file was written, and only then is the zip deleted. Any exception is logged and
	 * yields false.
	 */
	public boolean unZipDatabase1(String zipfileUrl){
        boolean isDownloaded = false;
        Log.i("Download Start", "Download Start");
        String dstUrl1 =String.valueOf(DBAdapter.DB_PATH + "GoodsOrder.db-journal");

        String dstUrl =String.valueOf(DBAdapter.DB_PATH + "/"+DBAdapter.DATABASE_NAME);
        File backupDst = new File(dstUrl + ".bak");
        try {
            File downloadDst = new File(dstUrl);
            File downloadDst1 = new File(dstUrl1);
            File folder =new File(downloadDst.getParent() );
            // The old file is set aside and its rollback journal removed first, so a leftover
            // journal is not rolled back onto the new file.
            if(folder.exists()){
                backupDst.delete();
                downloadDst.renameTo(backupDst);
                downloadDst1.delete();
                folder.mkdirs();
            }
            if (!downloadDst.exists() && downloadDst.length() <= 0) {
                downloadDst.createNewFile();
                try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipfileUrl))) {
                //now iterate through each item in the archive and write it to the database file
                ZipEntry ze;
                int size;
                byte [] bufferOne = new byte [8192];
                // Every non-directory entry is written to the same database path. The archive
                // should therefore hold exactly one file; with several entries, the last one wins.
                while ((ze = zis.getNextEntry()) != null) {


                    Log.i("Extracting: ", "Extracting file: " + ze.getName());

                    // Creating File in specified directory
                    File file = new File(dstUrl);
                    if (file.exists()) {
                        file.delete();
                    }

                    if (!ze.isDirectory()) {

                        try (FileOutputStream fout = new FileOutputStream(dstUrl);
                             BufferedOutputStream bufOutStream = new BufferedOutputStream(fout, 8192)) {
                        while ((size = zis.read(bufferOne, 0, 8192)) != -1) {

                            bufOutStream.write(bufferOne, 0, size);
                        }

                        bufOutStream.flush();
                        bufOutStream.close();
                        }
                    } else {
                        file.mkdirs();
                    }
                    zis.closeEntry();

                }//while

                zis.close();
                }
                if (downloadDst.exists() && downloadDst.length() > 0) {
                    isDownloaded = true;
                }
            }
            if(new File(dstUrl).exists() && new File(dstUrl).length() > 0){
                Log.i("Download Complete", "Download Complete " + dstUrl);
            }
            else if(new File(dstUrl).exists() && new File(dstUrl).length() <= 0){
                new File(dstUrl).delete();
            }
        } catch(Exception e){
            e.printStackTrace();
            Log.e("File Download Failure", "File Download Failure");
        }

        if(!isDownloaded && backupDst.exists()){
            new File(dstUrl).delete();
            backupDst.renameTo(new File(dstUrl));
        }
        if(isDownloaded){
            backupDst.delete();
            File fdelete = new File(zipfileUrl);
            File folder =new File(fdelete.getParent() );
            if(folder.exists()){
                fdelete.delete();
            }
        }
        return isDownloaded;
    }
	
	/**
	 * Unpacks R.raw.goods_order into the database path, but only when no file is there yet. The
	 * same single-entry rule as in unZipDatabase1 applies.
	 */
	public boolean unZipDatabase(){
	    boolean isDownloaded = true;
	    Log.i("Download Start", "Download Start");
	    InputStream inputStreamOne = null;
	    String dstUrl =String.valueOf(DBAdapter.DB_PATH + DBAdapter.DATABASE_NAME);
	    try {
	        File downloadDst = new File(dstUrl);
	        File folder =new File(downloadDst.getParent() );
	        if(!folder.exists()){
	            folder.mkdirs();
	        }
	        if (!downloadDst.exists() && downloadDst.length() <= 0) {
	            isDownloaded = false;
	            downloadDst.createNewFile();
	            inputStreamOne = context.getResources().openRawResource(R.raw.goods_order);
	            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(inputStreamOne));
	            //now iterate through each item in the archive and get the RawResource out of it
	            ZipEntry ze;
	            int size;
	            byte [] bufferOne = new byte [8192];
	            while ((ze = zis.getNextEntry()) != null) {


	                Log.i("Extracting: ", "Extracting file: " + ze.getName());

	                // Creating File in specified directory
	                File file = new File(dstUrl);
	                if (file.exists()) {
	                    file.delete();
	                }

	                if (!ze.isDirectory()) {

	                    FileOutputStream fout = new FileOutputStream(dstUrl);
	                    BufferedOutputStream bufOutStream = new BufferedOutputStream(fout, 8192);
	                    while ((size = zis.read(bufferOne, 0, 8192)) != -1) {

	                        bufOutStream.write(bufferOne, 0, size);
	                    }

	                    bufOutStream.flush();
	                    bufOutStream.close();
	                } else {
	                    file.mkdirs();
	                }
	                zis.closeEntry();

	            }//while

	            zis.close();
	            inputStreamOne.close();
	            inputStreamOne = null;
	        }
	        if(new File(dstUrl).exists() && new File(dstUrl).length() > 0){
	            Log.i("Download Complete", "Download Complete " + dstUrl);
	        }
	        else if(new File(dstUrl).exists()){
	            new File(dstUrl).length();
	        }

	    } catch(Exception e){
	        e.printStackTrace();
	        if(inputStreamOne != null){
	            try {
	                inputStreamOne.close();
	            } catch (IOException e1) {
	                e1.printStackTrace();
	            }
	        }
	        Log.e("File Download Failure", "File Download Failure");
	    }
	    return isDownloaded;
	}
	/**
	 * Left empty because the tables come from the unpacked file.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
	}

	/**
	 * Decompresses a gzip file into decompressedFile, overwriting it. Errors are only printed, and
	 * the output may be left partial.
	 */
	public	void unGunzipFile(String compressedFile, String decompressedFile) {

		byte[] buffer = new byte[1024];

		try (FileInputStream fileIn=new FileInputStream(compressedFile);

			GZIPInputStream gZIPInputStream = new GZIPInputStream(fileIn);

			FileOutputStream fileOutputStream=new FileOutputStream(decompressedFile)) {

			int bytes_read;

			while ((bytes_read = gZIPInputStream.read(buffer)) > 0) {

				fileOutputStream.write(buffer, 0, bytes_read);
			}

			gZIPInputStream.close();
			fileOutputStream.close();

		}
		catch (IOException ex) {
			ex.printStackTrace();
		} 

	}





}
