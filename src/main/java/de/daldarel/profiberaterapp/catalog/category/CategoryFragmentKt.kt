package de.daldarel.profiberaterapp.catalog.category
