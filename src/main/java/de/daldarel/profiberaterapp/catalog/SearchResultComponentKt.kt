package de.daldarel.profiberaterapp.catalog
