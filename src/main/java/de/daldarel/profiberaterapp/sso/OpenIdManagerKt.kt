/*
 * Holds helpers around AppAuth's AuthState and TokenResponse. The first one serialises an
 * AuthState to JSON with every additionalParameters block removed and wraps it with the current
 * time. The other two build new objects from existing ones, with some values replaced.
 */
package de.daldarel.profiberaterapp.sso

import net.openid.appauth.AuthState
import net.openid.appauth.TokenResponse

internal fun AuthState?.toJsonStringWithoutAdditionalParameters(): String {
    val jsonStringWithAdditionalParams = this?.jsonSerializeString()
    return if (jsonStringWithAdditionalParams != null) {
        var cleanedJsonString: String = jsonStringWithAdditionalParams
        // Each pass removes one text pattern. For example, ,"additionalParameters":{} is removed
        // up to the first closing brace after it, and every identical copy goes too.
        while (cleanedJsonString.contains("additionalParameters")) {
            val startIndex = cleanedJsonString.indexOf(",\"additionalParameters\":{")
            val endIndex =
                cleanedJsonString.indexOf('}', startIndex) + 1
            val substringToRemove = cleanedJsonString.substring(startIndex, endIndex)

            cleanedJsonString = cleanedJsonString.replace(substringToRemove, "")
        }
        "{\"authState\": $cleanedJsonString, \"timestamp\": ${System.currentTimeMillis()} }"
    } else {
        "{\"authState\": \"null\", \"timestamp\": ${System.currentTimeMillis()} }"
    }
}

internal fun AuthState.copy(tokenResponse: TokenResponse): AuthState {
    // This also changes the receiver, so the caller's AuthState holds the new tokens as well as
    // the returned copy.
    update(tokenResponse, null)
    return lastAuthorizationResponse?.let {
        AuthState(
            it,
            lastTokenResponse,
            authorizationException
        )
    } ?: AuthState().apply {
        // With no authorization response there is nothing to rebuild from, so a fresh state gets
        // only the token response.
        update(tokenResponse, null)
    }
}

/**
 * A null argument keeps the receiver's value, so a field can't be cleared this way, and no
 * additional parameters are set on the builder.
 */
internal fun TokenResponse.copy(
    accessToken: String? = null,
    refreshToken: String? = null,
    accessTokenExpirationTime: Long? = null,
): TokenResponse {
    val builder = TokenResponse.Builder(this.request)
    val tokenResponse = builder.setTokenType(this.tokenType)
        .setIdToken(this.idToken)
        .setAccessTokenExpirationTime(
            accessTokenExpirationTime ?: this.accessTokenExpirationTime,
        )
        .setRefreshToken(refreshToken ?: this.refreshToken)
        .setScope(this.scope)
        .setAccessToken(accessToken ?: this.accessToken)
        .build()
    return tokenResponse
}
