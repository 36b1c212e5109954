package com.quatenia.studio;

/**
 * The MRGS service's KPI tracking settings, handed to the transfer's token manager and request
 * settings. The analytics service is not rebuilt here, so it holds no values of its own.
 */
public final class KpiSettings {
}
