package de.daldarel.profiberaterapp.login
