package general.https_async;

/**
 * Which server action a task ran, handed back to AsyncTaskListener.onTaskCompleted. ACTION_10 and
 * ACTION_98 are the negative actions -10 and -98.
 */
public enum TaskType {
    ACTION1, ACTION4, ACTION5, ACTION9, ACTION11, ACTION15, ACTION28, ACTION36, ACTION37, ACTION45, ACTION47,
    ACTION48, ACTION56, ACTION57, ACTION58, ACTION144, ACTION156, ACTION185, ACTION190, ACTION195, ACTION297,
    ACTION298, ACTION400, ACTION650, ACTION801, ACTION_10, ACTION_98
}
