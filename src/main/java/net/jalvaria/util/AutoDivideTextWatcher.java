/*
 * Formats an editable text as the user types, putting a divider character at positions a subclass
 * chooses and dropping other non-content characters. beforeTextChanged records whether one
 * character is about to be removed and whether it was content. afterTextChanged then rewrites the
 * whole text in place. The modificationInProgress flag and the last formatted string keep the
 * watcher from reformatting its own edits.
 */
package net.jalvaria.util;

import android.text.Editable;
import android.text.TextWatcher;

import net.jalvaria.util.log.Log;

public abstract class AutoDivideTextWatcher implements TextWatcher {
    private static final String TAG = "AutoDivideTextWatcher";
    boolean isDeleteSingleChar;
    int deleteStart;
    int deleteCount;
    boolean isDeleteContent;
    String lastFormatContent;
    boolean modificationInProgress;
    public abstract boolean isContent(char ch);

    public abstract char getDivider();
    public abstract boolean isDividerPosition(int index);


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (modificationInProgress) {
            return;
        }
        Log.d(TAG, String.format("onTextChanged: s=%s start=%s count=%s after=%s", s, start, count, after));
        isDeleteSingleChar = count == 1;
        deleteStart = start;
        deleteCount = count;
        isDeleteContent = deleteCount > 0 && isContent(s.charAt(start));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (modificationInProgress) {
            return;
        }
        Log.d(TAG, String.format("onTextChanged: s=%s start=%s before=%s count=%s", s, start, before, count));
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (modificationInProgress) {
            return;
        }
        modificationInProgress = true;
        boolean changeMadeByFormater = s.toString().equals(lastFormatContent);

        if (changeMadeByFormater) {
            Log.d(TAG, "Is modified by me, skip");
            modificationInProgress = false;
            return;
        }
        Log.d(TAG, "afterTextChanged: " + s);
        // Backspace over a divider would otherwise be undone by reformatting, so the character
        // before it is removed too. With index 4 as a divider position, deleting the space in
        // '1234 5' gives '12345'. This line then removes '4', and the loop leaves '1235'.
        if (isDeleteSingleChar && !isDeleteContent && deleteStart > 0) {
            s.delete(deleteStart - 1, deleteStart);
        }
        int i = 0;
        while (i < s.length()) {
            char ch = s.charAt(i);
            boolean isContent = isContent(ch);
            boolean isDividerPosition = isDividerPosition(i);
            Log.d(TAG, String.format("i; %s ch: %s isContent: %s isDividerPos: %s", i, ch, isContent, isDividerPosition));
            // Content that lands on a divider position gets a divider inserted before it. The
            // content character then sits at i+1, where i moves to check it again.
            if (isContent && isDividerPosition) {
                Log.d(TAG, "insert divider");
                s.insert(i, String.valueOf(getDivider()));
                ++i;
            } else if (!isContent && !isDividerPosition) {
                // the next character moves into position i, so i stays
                Log.d(TAG, "delete");
                s.delete(i, i + 1);
            } else if (!isContent && isDividerPosition && i == s.length() - 1) {
                Log.d(TAG, "delete divider at the end");
                s.delete(i, i + 1);
            } else {
                ++i;
            }
        }
        lastFormatContent = s.toString();
        Log.d(TAG, "format content: " + s.toString());
        modificationInProgress = false;
    }

}
