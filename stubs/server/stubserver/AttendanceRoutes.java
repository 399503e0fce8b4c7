// Part of the backend replacement (stubs/server): the paths of jobs/07-signin-todo-notices-salary.md.
package stubserver;

public class AttendanceRoutes extends Routes {

    @Override
    protected void register() {
    }
}
