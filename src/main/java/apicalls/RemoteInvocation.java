/*
 * A callback that receives a client object and a completion object.
 */
package apicalls;

public interface RemoteInvocation {
    void accept(Object client, Object completion);
}
