package de.daldarel.profiberaterapp.catalog.filter
