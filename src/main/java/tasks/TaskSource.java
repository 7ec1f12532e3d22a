/*
 * Stores the result before setting complete, so a reader who sees complete also sees the result.
 */
package tasks;

public class TaskSource {
    public volatile Object result;
    public volatile boolean complete;

    public void setResult(Object result) {
        this.result = result;
        this.complete = true;
    }
}
