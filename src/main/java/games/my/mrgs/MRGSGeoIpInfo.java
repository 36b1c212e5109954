package games.my.mrgs;

/**
 * Stand-in for the MRGS SDK's geo-ip answer, which the recovered sources lack. Its fields come
 * with the provider that fills it.
 */
public class MRGSGeoIpInfo {
}
