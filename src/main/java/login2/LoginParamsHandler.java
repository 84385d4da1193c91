/*
 * The contract for login handlers: canHandle tests the parameters, and handle acts on them.
 */
package login2;

public interface LoginParamsHandler {

    public boolean canHandle(LoginParams loginParams);
    public void handle(LoginParams loginParams);

}
