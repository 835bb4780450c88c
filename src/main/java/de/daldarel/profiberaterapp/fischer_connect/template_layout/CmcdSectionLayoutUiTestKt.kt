@file:JvmName("CmcdSectionLayoutUiTestKt")

package de.daldarel.profiberaterapp.fischer_connect.template_layout

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.mappers.toDomain
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdSectionLayoutModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.UnitSystem
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.util.moshi.moshi
import org.apache.commons.io.IOUtils
import kotlin.text.Charsets

@Composable
fun CmcdSectionLayoutTest() {
    // use closes the stream after reading. A missing asset throws, and a null parse result fails
    // the cast.
    val sections = LocalContext.current.assets
        .open("cmcd_section_layout.test")
        .use { IOUtils.toString(it, Charsets.UTF_8.name()) }
        .let { moshi.adapter(CmcdSectionLayoutModel::class.java).fromJson(it) as CmcdSectionLayoutModel }
        .toDomain(UnitSystem.Metrical)
        .sections

    AppTheme {
        // The change callback does nothing, so edits are not kept.
        CmcdSectionLayoutUi(
            sections = sections,
            onSectionItemChanged = { },
        )
    }
}

@Composable
fun UiPreview() {
    val documentationPage = LocalContext.current.assets
        .open("cmcd_section_layout.test")
        .use { IOUtils.toString(it, Charsets.UTF_8.name()) }
        .let { moshi.adapter(CmcdSectionLayoutModel::class.java).fromJson(it) as CmcdSectionLayoutModel }
        .toDomain()

    AppTheme {
        Ui(
            documentationPage = documentationPage,
            onCloseClick = { },
        )
    }
}
