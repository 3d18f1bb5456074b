/*
 * Broadcasts login success on the handler thread, then for return code 2 shows the upgrade dialog
 * unless resources are limited.
 */
package unnamed;

class PostLoginTask implements Runnable {

    final LoginResponseTask task;

    PostLoginTask(LoginResponseTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.handler.manager.notifyLoginSuccess();

        if (task.retCode == 2) {
            if (!AppContext.resLimited) {
                task.handler.manager.showUpgradeDialog(task.sc);
            }
        }
    }
}
