/*
 * Shares plays as text: doInBackground builds one line per play from its track and artist, and
 * onPostExecute, back on the main thread, sends that text with a fixed subject through a chooser.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.List;

import org.tornenex.android.R;

import app.model.Play;

/**
 * Shares a list of plays: builds one line per track off the main thread, then offers the apps that
 * can send it as text.
 */
public final class SharePlayListTask extends AsyncTask<Void, Void, String> {
    private final Context context;
    private final List<Play> plays;

    public SharePlayListTask(Context context, List<Play> plays) {
        this.context = context;
        this.plays = plays;
    }

    @Override
    protected String doInBackground(Void... params) {
        StringBuilder text = new StringBuilder();
        // Every line, the last included, ends in a newline; an empty list gives empty text and
        // still opens the chooser.
        for (Play play : plays) {
            text.append(context.getString(R.string.share_play_text, play.getTrack(), play.getArtist())).append('\n');
        }
        return text.toString();
    }

    @Override
    protected void onPostExecute(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.saved_playlist))
                .putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_all)));
    }
}
