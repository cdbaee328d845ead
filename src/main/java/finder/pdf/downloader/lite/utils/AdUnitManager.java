/*
 * Builds two ad unit ID strings, one for banners and one for the inter ID, by joining fixed
 * literal segments with the static part fields.
 */
package finder.pdf.downloader.lite.utils;

public class AdUnitManager {
    private static String bannerPartOne = "000";
    private static String bannerPartTwo = "0000";
    private static String bannerPartThree = "00000";

    private static String interPartOne = "000";
    private static String interPartTwo = "00000";
    private static String interPartThree = "0000";

    public static String getBannerAdId(){
        // The ID is never stored whole, so each call rebuilds it from the current part values.
        return "ca-app-pub-000" + bannerPartOne + "000" + bannerPartTwo + "000/00" + bannerPartThree + "000";
    }

    public static String getInterAdId(){
        return "ca-app-pub-000" + interPartOne + "000" + interPartTwo + "00/000" + interPartThree + "000";
    }

}
