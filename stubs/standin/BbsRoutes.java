// Part of the stand-in server (see StandInServer): the BBS server's routes, on bbs-data.json.
package standin;

final class BbsRoutes {
    private BbsRoutes() {
    }

    static void register(StandInServer server) {
    }
}
