// Part of the backend replacement (stubs/server): the paths of jobs/06-cars-meetings-schedule-logs.md.
package stubserver;

public class OfficeRoutes extends Routes {

    @Override
    protected void register() {
    }
}
