/*
 * Matches retailers by retailerId; a null retailer compares like a null id.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.more.retailersearch.services.Retailer

val RetailerIdComparator = { first: Retailer?, second: Retailer? ->
    first?.retailerId == second?.retailerId
}
