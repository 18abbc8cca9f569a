/*
 * Confirm action for removing one mark. It opens SaveDatabase on the NoteMark, refreshes
 * NoteMark.ResultList, and deletes the row that findQuotedId returns for noteId. It then closes
 * the database, clears dialogBuilder and reloads the marks.
 */
package com.milelio.sms.dragonMSG.ad.main;

import android.content.DialogInterface;

import com.milelio.sms.dragonMSG.ad.storage.SaveDatabase;

final class MarkConfirmClickListener implements DialogInterface.OnClickListener {

	private NoteMark mark;
	private final String noteId;
	
	MarkConfirmClickListener(NoteMark n, String id)
	{	
		mark = n;
		noteId = id;
	}
	
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		try {
			// 获取对应ID的内容主键
			SaveDatabase db = new SaveDatabase(mark);
			db.open();
			// ResultList is loaded before the delete, so it still includes the row being removed.
			NoteMark.ResultList = db.loadAll();
			db.deleteById(db.findQuotedId(noteId));
			db.close();
			mark.dialogBuilder = null;
			mark.loadMarks();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

}
