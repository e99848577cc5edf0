/*
 * One object serves three callback roles, and source, reason and count are reinterpreted for each
 * role. onUpdate records dropped events in an event store, apply adds a dropped-event count to the
 * log_event_dropped table, and execute enqueues a scheduled task. Which casts succeed depends on
 * what the constructor received, so each instance fits only the role matching its arguments.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection;

public final class DroppedEventRecorder implements Listener, DatabaseFunction, CriticalSection {
    public final Object source;
    public final Object reason;
    public final long count;

    public DroppedEventRecorder(long count, Object source, Object reason) {
        this.source = source;
        this.reason = reason;
        this.count = count;
    }

    @Override
    public void onUpdate(InstanceProvider flow) {
        // These casts throw ClassCastException unless the instance was built with a String source
        // and a DropReason.
        String logSource = (String) this.source;
        DropReason dropReason = (DropReason) this.reason;
        ((EventStore) flow.get()).recordDropped(logSource, this.count, dropReason);
    }

    @Override
    public Object apply(Object database) {
        String logSource = (String) this.source;
        ReasonCode reasonCode = (ReasonCode) this.reason;
        SQLiteDatabase db = (SQLiteDatabase) database;
        int code = reasonCode.code;
        // Looks for an existing row keyed by log source and numeric reason code; the cursor is
        // closed in finally even if getCount throws.
        Cursor cursor = db.rawQuery(
                "SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?",
                new String[]{logSource, Integer.toString(code)});

        boolean exists;
        try {
            exists = cursor.getCount() > 0;
        } finally {
            cursor.close();
        }

        long dropped = this.count;
        if (!exists) {
            ContentValues values = new ContentValues();
            values.put("log_source", logSource);
            values.put("reason", code);
            values.put("events_dropped_count", dropped);
            db.insert("log_event_dropped", null, values);
            return null;
        } else {
            db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + "
                    + dropped + " WHERE log_source = ? AND reason = ?", new String[]{logSource, Integer.toString(code)});
            return null;
        }
    }

    @Override
    public Object execute() {
        SchedulerContext scheduler = (SchedulerContext) this.source;
        TaskCallback callback = (TaskCallback) this.reason;
        TaskQueue queue = (TaskQueue) scheduler.queue;
        // Here count is a delay added to the clock's current time, so a count of 500 schedules the
        // callback 500 units after now.
        long time = ((Clock) scheduler.clock).now() + this.count;
        queue.getClass();
        queue.enqueue(new ScheduledTask(time, callback));
        return null;
    }

    public DroppedEventRecorder(String source, long count, DropReason reason) {
        this.source = source;
        this.count = count;
        this.reason = reason;
    }
}
