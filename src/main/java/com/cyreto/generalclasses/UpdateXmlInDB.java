package com.cyreto.generalclasses;

import android.content.ContentValues;
import android.database.Cursor;

import com.cyreto.database.DBAdapter;

/**
 * Started by ReadWriteXml after it rewrites the display-settings file: reads the file back into
 * the StoredFile row of type 10 (FileBinary, the blob ReadWriteXml restores the file from) and
 * marks the row unsynced, so uploadDisplaysettingXmlFile sends it.
 */
public class UpdateXmlInDB extends AsyncTask<Void, Void, Boolean> {

	@Override
	protected Boolean doInBackground(Void... params) {
		Cursor cur = DBAdapter.getAllRows("StoredFile", "StroredFileTypeID = '10'");
		String fileUrl = null;
		String guid = null;
		if (cur != null && cur.getCount() > 0) {
			fileUrl = cur.getString(cur.getColumnIndex("FileUrl"));
			guid = cur.getString(cur.getColumnIndex("StoredFileGUID"));
		}
		if (cur != null) {
			cur.close();
		}
		byte[] bytes = fileUrl == null ? null : CommonMethods.readFile(fileUrl);
		if (bytes == null) {
			return false;
		}
		ContentValues cv = new ContentValues();
		cv.put("FileBinary", bytes);
		cv.put("ContentLength", String.valueOf(bytes.length));
		cv.put("ModifiedOn", com.cyreto.webservices.ConnectionManger.dateTimeToSave());
		cv.put("SyncStatus", "0");
		return DBAdapter.updateAllRow("StoredFile", cv, guid == null ? "StroredFileTypeID = '10'"
				: "StoredFileGUID = " + android.database.DatabaseUtils.sqlEscapeString(guid));
	}
}
