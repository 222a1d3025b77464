/*
 * Receives OutFace.getCertificateInfo's cached verification flag, adult flag and age.
 */
package fly.fish.othersdk;

public interface GetCertificationInfoCallback {
    void callback(boolean isSuccess, String hasAdult, String age);
}
