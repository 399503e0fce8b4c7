// Part of the backend replacement (stubs/server): the paths of jobs/03-tasks-regular-approval.md.
package stubserver;

public class TaskRoutes extends Routes {

    @Override
    protected void register() {
    }
}
