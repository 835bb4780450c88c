package de.daldarel.profiberaterapp.more.retailersearch
