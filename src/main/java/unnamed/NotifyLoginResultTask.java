/*
 * Posted 300 ms after login processing to report the server return code to the state listener.
 */
package unnamed;

class NotifyLoginResultTask implements Runnable {

    final LoginResponseTask task;

    NotifyLoginResultTask(LoginResponseTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.handler.manager.notifyListenerState(task.retCode);
    }
}
