package de.daldarel.profiberaterapp.catalog.product
