// Part of the stand-in server (see StandInServer): the game platform server's routes, on game-data.json.
package standin;

final class GameRoutes {
    private GameRoutes() {
    }

    static void register(StandInServer server) {
    }
}
