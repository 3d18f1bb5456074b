/*
 * Clears the previous user's login state on the handler thread when the user differs.
 */
package unnamed;

class ResetLoginTask implements Runnable {

    final LoginResponseTask task;

    ResetLoginTask(LoginResponseTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.handler.manager.clearLoginState();
    }
}
