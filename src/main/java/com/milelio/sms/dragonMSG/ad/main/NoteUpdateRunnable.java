/*
 * Decides what Note does with a response text: null or empty falls back to showCached, and any
 * other text goes to handleResponse.
 */
package com.milelio.sms.dragonMSG.ad.main;

final class NoteUpdateRunnable implements Runnable {
    private NoteCallback owner;
    private final String text;

    NoteUpdateRunnable(NoteCallback owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    public final void run() {
        // This runs on the UI thread.
        if (text == null || text.equals("")) {
            owner.note.showCached();
        } else {
            owner.note.handleResponse(text);
        }
    }
}
