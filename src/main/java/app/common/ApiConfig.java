/*
 * Builds the mobile API endpoint once by appending /mobile.php to ServerUrls.getServerHost().
 */
package app.common;

import app.util.ServerUrls;

public class ApiConfig{
    public static final String apiUrl = ServerUrls.getServerHost() + "/mobile.php";
}
