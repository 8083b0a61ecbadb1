// Stand-in for Nexerelin's ExerelinSetupData: the one new-game setup record.
package exerelin.campaign;

public class ExerelinSetupData {
    private static final ExerelinSetupData INSTANCE = new ExerelinSetupData();

    public boolean freeStart;

    public static ExerelinSetupData getInstance() { return INSTANCE; }
}
