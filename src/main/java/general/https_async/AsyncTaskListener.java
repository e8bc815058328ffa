package general.https_async;

/**
 * Receives a task's result on the UI thread: the response body, "" when the server could not be
 * reached, or "timeout" when the request timed out.
 */
public interface AsyncTaskListener {
    void onTaskCompleted(String result, TaskType taskType);
}
