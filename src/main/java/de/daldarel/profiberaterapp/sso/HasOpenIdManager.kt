/*
 * Lets a component expose the OpenIdManager that callers should use.
 */
package de.daldarel.profiberaterapp.sso

interface HasOpenIdManager {

    val openIdManager: OpenIdManager
}
