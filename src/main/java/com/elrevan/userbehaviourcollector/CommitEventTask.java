/*
 * Uploads the stored events that are still waiting to be sent, then records the outcome of its own
 * run as a new event. doInBackground pulls events from EventDB, marks them Updating, packs them
 * with EventDataPack and posts them through upload. A failed post returns the rows to NotUpdated;
 * a successful one marks them Updated and deletes finished or expired rows. The timing, size and
 * result fields are written on the background thread and read by onPostExecute on the main thread,
 * so each return path must set them first.
 */
package com.elrevan.userbehaviourcollector;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.jalvaria.util.Util;
import net.jalvaria.util.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CommitEventTask extends AsyncTask<Event[], Object, Boolean> {

    private static final String TAG = "CommitEventTask";
    private Context context;

    public CommitEventTask(Context context) {
        this.context = context;
    }

    /**
     * Filled in during doInBackground and upload, then copied into the log event by onPostExecute;
     * dataSize stays -1 when no body was written, such as when there were no events.
     */
    int eventCount;
    long startTick;
    long endTick;
    int dataSize = -1;
    boolean success;
    String result;

    @Override
    protected Boolean doInBackground(Event[]... params) {
        // The params array is never read; the events come from the database query below, so the
        // empty array EventCollector passes is enough.
        startTick = System.currentTimeMillis();
        EventDB db = new EventDB(context);
        List<Event> events = db.getEventsForCommit();
        eventCount = events.size();
        // With no pending events nothing is marked Updating and no request is made, yet the run
        // still returns false, so EventCollector does not advance its last-success time.
        if (events.size() == 0) {
            Log.w(TAG, "can not get event for commit");
            endTick = System.currentTimeMillis();
            result = "event count: 0, skip";
            return false;
        }

        Log.d(TAG, String.format("got %s event(s) for commit", events.size()));

        // Marking the rows first keeps them out of getEventsForCommit, which selects only
        // NotUpdated rows, while the upload runs.
        db.setStatusToUpdateing(events);
        EventDataPack pack = new EventDataPack(context, events);
        try {
            Log.d(TAG, "uploading...");
            upload(pack);
        } catch (Exception e) {
            Log.w(TAG, "upload events throws exception", e);
            // Every row still Updating inside the valid window goes back to NotUpdated, so the
            // next commit retries it.
            db.setUpdatingToNotUpdated();
            endTick = System.currentTimeMillis();
            result = "upload failed: " + e;
            return false;
        }

        // Reached only after a confirmed upload; clearUselessEvents then removes these rows
        // together with any row older than the valid window.
        db.setUpdatingToUpdated();
        db.clearUselessEvents();

        Log.d(TAG, "upload success");
        endTick = System.currentTimeMillis();
        result = "success";
        return true;
    }

    @Override
    protected void onPostExecute(Boolean o) {
        super.onPostExecute(o);

        this.success = o;

        // log self
        CommitEventContent content = new CommitEventContent();
        content.eventCount = eventCount;
        content.dataSize = dataSize;
        content.startTime = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(startTick));
        content.endTime = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(endTick));
        // Wall-clock difference in milliseconds: a run that starts at tick 1000 and ends at tick
        // 2500 records 1500.
        content.timeMilliSpent = (int) (endTick - startTick);
        content.success = this.success;
        content.result = result;
        // The log event goes through the same EventCollector path as any other event, so it is
        // stored and sent with a later commit.
        Event event = new Event("no user", EventType.Event, Util.getPackageInfo(context).versionName, content.toJsonString());
        EventCollector.onEventOccur(context, event);
    }

    private void upload(EventDataPack pack) throws IOException {
        URL url = new URL(Constants.URL);
        HttpURLConnection conn = (HttpURLConnection)url.openConnection();
        try {
            byte[] dataPack = pack.toBytes();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // Fixed-length mode streams the body without buffering it, and the length must equal
            // the bytes written; an empty array from a failed toBytes gives a zero-length body.
            conn.setFixedLengthStreamingMode(dataPack.length);

            conn.connect();

            OutputStream os = conn.getOutputStream();
            // Set before writing so the size is recorded even if the write throws.
            dataSize = dataPack.length;
            os.write(dataPack);
            os.flush();
            os.close();

            int responseCode = conn.getResponseCode();
            Log.d(TAG, "got response code: " + responseCode);

            // Success needs both HTTP 200 and a JSON body whose status.resp_code is 0; any other
            // code, body or parse error ends as an IOException, which doInBackground treats as
            // failure.
            if (responseCode == 200) {
                InputStream is = conn.getInputStream();
                byte[] buf = new byte[1024 * 100];
                int readlen;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                while ((readlen = is.read(buf)) >= 0) {
                    baos.write(buf, 0, readlen);
                }
                byte[] response = baos.toByteArray();
                is.close();

                String respMsg = new String(response, "utf-8");
                Log.d(TAG, "got response: " + respMsg);

                JSONObject status = new JSONObject(respMsg);
                JSONObject resp = status.getJSONObject("status");
                int respCode = resp.getInt("resp_code");
                if (respCode == 0) {
                    return;
                } else {
                    throw new IOException("got error response: " + respMsg);
                }
            } else {
                throw new IOException("response code: " + responseCode);
            }
        } catch (JSONException e) {
            // Wrapping keeps IOException as the only checked failure that upload passes up.
            throw new IOException("parse response failed", e);
        }
        finally {
            // Runs on every path, including the thrown ones.
            conn.disconnect();
        }
    }

    /**
     * Serialized with Gson through toJsonString to become the content of the log event.
     */
    public static class CommitEventContent extends EventContent {
        public int eventCount;
        public int dataSize;
        public String startTime;
        public String endTime;
        public int timeMilliSpent;
        public boolean success;
        public String result;
    }

    /**
     * Mirrors the response shape status.resp_code and status.resp_msg; upload reads the same keys
     * directly with JSONObject.
     */
    public static class RespMsg {
        public RespStatus status;
    }

    public static class RespStatus {
        public int resp_code;
        public String resp_msg;
    }

}
