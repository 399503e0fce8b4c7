// Part of the backend replacement (stubs/server): the paths of jobs/02-usercenter.md.
package stubserver;

public class OrganizationRoutes extends Routes {

    @Override
    protected void register() {
    }
}
