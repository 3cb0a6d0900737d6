package lib.common.app.home.planet;

/**
 * A home page with a planet (a tag cloud of its channels) that the home's planet button shows.
 */
public interface PlanetPage {

    void showPlanet(boolean show);

    /**
     * Whether the page hides the home's floating view.
     */
    boolean isLevitateHidden();
}
