package de.daldarel.profiberaterapp.chat
