/*
 * Shows an assembly protocol as a Compose screen inside a fragment: the fragment builds its view
 * model from its own arguments and renders CmEditAssemblyProtocolContent, while Show lays out a
 * bottom sheet scaffold over a tab row and a horizontal pager. The first pager page is a location
 * plan map, and the rest are the layout's ProtocolBody pages. Taps on the map, section items,
 * table rows and sheet buttons leave through onEvent and two item callbacks. The sheet shown comes
 * from the BottomSheetLayoutState passed in, and closing it, swipes included, is sent back as an
 * event. ProductHeader draws a product banner, and two JSON samples feed the previews.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import de.pelnora.common.util.extensions.putParcelables
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditAssemblyProtocolViewModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditAssemblyProtocolViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditAssemblyProtocolViewModel.Request
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditAssemblyProtocolViewModel.State
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import org.koin.core.parameter.parametersOf
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.bottom_sheet.BottomSheetLayoutState
import de.daldarel.profiberaterapp.bottom_sheet.CanHandleLayoutTable
import de.daldarel.profiberaterapp.bottom_sheet.CanPickPhotoSheet
import de.daldarel.profiberaterapp.bottom_sheet.EditAssemblyProtocolSheets
import de.daldarel.profiberaterapp.bottom_sheet.Toggle
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPage
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPageLayout
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Title
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.mappers.toDomain
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPageLayoutModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssembledProduct
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocol
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.UnitSystem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.toCmcdLayout
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.mapper.toDomain
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CdAssemblyProtocolModel
import de.daldarel.profiberaterapp.fischer_connect.template_layout.UiWithTable
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.EditableAreaMap
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.white
import de.daldarel.profiberaterapp.util.moshi.moshi
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.launch

/**
 * Binds CmEditAssemblyProtocolViewModel to this fragment through the base class. The second
 * argument is a lambda, so it reads the fragment's arguments Bundle when the base class calls it,
 * not when the fragment is constructed; that Bundle becomes the view model's Koin parameters
 * through parametersOf. The third argument passes Event.Ui.OnBackPressed to the base class as it
 * stands. returnedFromBackstackEvent ignores both of its parameters and answers Event.Ui.Refresh
 * every time, so each return to this fragment from the back stack sends the same Refresh event
 * whatever was on top of it.
 */
class CmEditAssemblyProtocolFragment : ViewModelFragment<State, Event, Request>(
    CmEditAssemblyProtocolViewModel::class,
    { parametersOf(arguments) },
    Event.Ui.OnBackPressed,
    returnedFromBackstackEvent = { _, _ -> Event.Ui.Refresh }
) {

    companion object {
        /**
         * Creates the fragment and hands the given State to putParcelables on the new instance
         * before returning it. Because apply returns its receiver, callers get the fragment itself
         * and not whatever putParcelables returns. Of the code shown here, this is the path that
         * puts a State onto the fragment before the view model parameters are read from its
         * arguments.
         */
        fun newInstance(state: State) =
            CmEditAssemblyProtocolFragment().apply {
                putParcelables(state)
            }
    }

    // Supplies the screen to the base class: compose, from ViewModelFragment, takes a lambda that
    // receives the current State and the event handler, and its result is stored in this property.
    // Wrapping the content in AppTheme gives CmEditAssemblyProtocolContent and everything drawn
    // beneath it the app's theme. State and eventHandler are passed on unchanged.
    override val compose: @Composable (State, (Event) -> Unit) -> Unit = compose { state, eventHandler ->
        AppTheme {
            CmEditAssemblyProtocolContent(state, eventHandler)
        }
    }
}

/**
 * Sample of a filled protocol in the JSON shape read by the CdAssemblyProtocolModel adapter in
 * ProtocolPreview. It holds identity fields, unit and temperature systems, a location point, a
 * product object, pages of sections of items, and dataTableRows. Each object in dataTableRows maps
 * the column ids of the Table item's columns to string values and may leave columns out; the
 * single row here has no rd, hd, fm, ro or cc. The raw string passes backslash pairs to the JSON
 * parser as written, so [0-9]+(\\.[0-9]+)? becomes the regex [0-9]+(\.[0-9]+)?, which matches 123
 * and 12.5. trimIndent finds a common indent of zero and only drops the blank first and last
 * lines.
 */
val protocolJsonString = """
{
  "id": "00000001-0000-0189-8bb1-19143cf9eb37",
  "name": "Cm Test",
  "kind": "FisEmPlus",
  "unitSystem": "Metrical",
  "temperatureUnit": "Centigrade",
  "location": {
    "x": 0.39401678,
    "y": 0.33162424
  },
  "closed": false,
  "title": "Installation report for post-installed reinforcement connection with FIS EM Plus injection mortar",
  "subtitle": "In accordance with the respective ETA and MVV TB Annex 1 or VV TB of the responsible federal state, and with European Technical Assessment ETA-17/1056.\nThe report must be filled in completely.",
  "product": {
    "name": "FIS EM Plus 1500 S",
    "articleNumber": "544167",
    "fischer": true,
    "productPictureUrl": "https://service.example/v1/cachedPictures/product/544167"
  },
  "pages": [
    {
      "type": "ConstructionSite",
      "title": "Building master data",
      "sections": [
        {
          "title": "Construction project",
          "items": [
            {
              "id": "constructionName",
              "dataType": "String",
              "displayName": "Name of the construction project",
              "autoCorrectEnabled": true,
              "editable": true,
              "type": "Parameter"
            }
          ]
        },
        {
          "title": "Site manager",
          "items": [
            {
              "id": "supervisor",
              "dataType": "String",
              "displayName": "Name",
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "supervisorPhone",
              "dataType": "Phone",
              "displayName": "Phone",
              "autoCorrectEnabled": true,
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "supervisorMail",
              "dataType": "Email",
              "displayName": "E-mail",
              "editable": true,
              "validationRegex": "[^@]+@[^@]+",
              "type": "Parameter"
            }
          ]
        },
        {
          "title": "Structural engineer",
          "items": [
            {
              "id": "engineer",
              "dataType": "String",
              "displayName": "Name",
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "engineerPhone",
              "dataType": "Phone",
              "displayName": "Phone",
              "autoCorrectEnabled": true,
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "engineerMail",
              "dataType": "Email",
              "displayName": "E-mail",
              "editable": true,
              "validationRegex": "[^@]+@[^@]+",
              "type": "Parameter"
            }
          ]
        },
        {
          "title": "Building address",
          "items": [
            {
              "id": "streetAndNumber",
              "dataType": "String",
              "displayName": "Street and number",
              "autoCorrectEnabled": true,
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "postCode",
              "dataType": "String",
              "displayName": "Post code",
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "location",
              "dataType": "String",
              "displayName": "Location",
              "autoCorrectEnabled": true,
              "editable": true,
              "type": "Parameter"
            }
          ]
        }
      ]
    },
    {
      "type": "ProtocolBody",
      "title": "Master data",
      "sections": [
        {
          "title": "Report",
          "items": [
            {
              "id": "protocolName",
              "dataType": "String",
              "displayName": "Name",
              "value": "Cm Test",
              "autoCorrectEnabled": true,
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "protocolDate",
              "dataType": "Date",
              "displayName": "Date",
              "value": "2023-07-25",
              "editable": true,
              "validationRegex": "[0-9]{4}-[0-9]{2}-[0-9]{2}",
              "type": "Parameter"
            }
          ]
        },
        {
          "title": "Plan",
          "items": [
            {
              "id": "executionPlanNo",
              "dataType": "Number",
              "displayName": "Execution plan No.",
              "value": "123",
              "editable": true,
              "validationRegex": "[0-9]+(\\.[0-9]+)?",
              "type": "Parameter"
            },
            {
              "id": "constructionDate",
              "dataType": "Date",
              "displayName": "Date",
              "editable": true,
              "validationRegex": "[0-9]{4}-[0-9]{2}-[0-9]{2}",
              "type": "Parameter"
            },
            {
              "id": "componentPosition",
              "dataType": "String",
              "displayName": "Component position/detail",
              "editable": true,
              "type": "Parameter"
            }
          ]
        },
        {
          "title": "Executing company",
          "items": [
            {
              "id": "companyName",
              "dataType": "String",
              "displayName": "Company name",
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "certificateOfSuitability",
              "dataType": "String",
              "displayName": "Proof of suitability",
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "certificateLocation",
              "dataType": "String",
              "displayName": "Location",
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "certificateDate",
              "dataType": "Date",
              "displayName": "Date",
              "editable": true,
              "validationRegex": "[0-9]{4}-[0-9]{2}-[0-9]{2}",
              "type": "Parameter"
            },
            {
              "id": "contact",
              "dataType": "String",
              "displayName": "Contact person",
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "companyPhone",
              "dataType": "Phone",
              "displayName": "Phone",
              "autoCorrectEnabled": true,
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "companyMail",
              "dataType": "Email",
              "displayName": "E-mail",
              "editable": true,
              "validationRegex": "[^@]+@[^@]+",
              "type": "Parameter"
            }
          ]
        },
        {
          "title": "Installer",
          "items": [
            {
              "id": "mechanic",
              "dataType": "String",
              "displayName": "Name",
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "certificate",
              "dataType": "Date",
              "displayName": "Certificate of the",
              "editable": true,
              "validationRegex": "[0-9]{4}-[0-9]{2}-[0-9]{2}",
              "type": "Parameter"
            },
            {
              "id": "fileCertificate",
              "displayName": "Picture of the certificate",
              "available": true,
              "type": "Picture"
            }
          ]
        }
      ]
    },
    {
      "type": "ProtocolBody",
      "title": "Environment",
      "sections": [
        {
          "title": "Existing concrete",
          "items": [
            {
              "id": "strengthClass",
              "dataType": "StrengthClass",
              "displayName": "Strength class",
              "editable": true,
              "validationRegex": "([0-9]+)?\\|([0-9]+)?\\|([0-9]+)?",
              "type": "Parameter"
            }
          ]
        },
        {
          "title": "Existing reinforcement bar",
          "items": [
            {
              "id": "rodDiameter",
              "dataType": "Number",
              "displayName": "Bar diameter",
              "systemUnit": {
                "metrical": "mm",
                "imperial": "mm"
              },
              "editable": true,
              "validationRegex": "[0-9]+(\\.[0-9]+)?",
              "type": "Parameter"
            },
            {
              "id": "centerDistance",
              "dataType": "Number",
              "displayName": "Spacing",
              "systemUnit": {
                "metrical": "cm",
                "imperial": "in"
              },
              "editable": true,
              "validationRegex": "[0-9]+(\\.[0-9]+)?",
              "type": "Parameter"
            },
            {
              "id": "checkReinforcement",
              "dataType": "Boolean",
              "displayName": "Checking the position of the existing rebar fix",
              "editable": true,
              "validationRegex": "[yn]",
              "type": "Parameter"
            },
            {
              "id": "concreteQuality",
              "dataType": "String",
              "displayName": "Condition of the concrete surface",
              "autoCorrectEnabled": true,
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "fileConcrete",
              "displayName": "Add photo",
              "available": false,
              "type": "Picture"
            },
            {
              "id": "hintFileConcrete",
              "displayName": "Please include a scale such as meter rule",
              "type": "Hint"
            }
          ]
        },
        {
          "title": "Temperatures",
          "items": [
            {
              "id": "temperatureAir",
              "dataType": "String",
              "displayName": "Air temperature",
              "temperatureUnit": {
                "centigrade": "°C",
                "fahrenheit": "°F"
              },
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "temperatureConcrete",
              "dataType": "String",
              "displayName": "Concrete temperature",
              "temperatureUnit": {
                "centigrade": "°C",
                "fahrenheit": "°F"
              },
              "editable": true,
              "type": "Parameter"
            }
          ]
        }
      ]
    },
    {
      "type": "ProtocolBody",
      "title": "Product",
      "sections": [
        {
          "title": "Reinforcement bar to be installed",
          "items": [
            {
              "id": "markReinforcement",
              "dataType": "Boolean",
              "displayName": "Mark position of the Reinforcement bar to be installed",
              "value": "y",
              "editable": true,
              "validationRegex": "[yn]",
              "type": "Parameter"
            },
            {
              "id": "concreteSteel",
              "dataType": "Boolean",
              "displayName": "Reinforcing bar steel",
              "editable": true,
              "validationRegex": "[yn]",
              "type": "Parameter"
            },
            {
              "id": "concreteSteelDescriptor",
              "dataType": "String",
              "displayName": "Designation",
              "hiddenBy": "concreteSteel",
              "autoCorrectEnabled": true,
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "reinforcementAnchorUsed",
              "dataType": "Boolean",
              "displayName": "Rebar threaded anchor FRA",
              "editable": true,
              "validationRegex": "[yn]",
              "type": "Parameter"
            },
            {
              "id": "reinforcementAnchorUsedDescriptor",
              "dataType": "DropDown",
              "displayName": "Choose diameter",
              "metricalEnumValues": [
                {
                  "displayName": "12",
                  "value": "12"
                },
                {
                  "displayName": "16",
                  "value": "16"
                },
                {
                  "displayName": "20",
                  "value": "20"
                }
              ],
              "imperialEnumValues": [
                {
                  "displayName": "12",
                  "value": "12"
                },
                {
                  "displayName": "16",
                  "value": "16"
                },
                {
                  "displayName": "20",
                  "value": "20"
                }
              ],
              "systemUnit": {
                "metrical": "mm",
                "imperial": "mm"
              },
              "hiddenBy": "reinforcementAnchorUsed",
              "editable": true,
              "type": "Parameter"
            }
          ]
        },
        {
          "title": "Used injection mortar",
          "items": [
            {
              "id": "productName",
              "dataType": "String",
              "displayName": "Product designation",
              "value": "FIS EM Plus 1500 S",
              "hidden": true,
              "type": "Parameter"
            },
            {
              "id": "articleNumber",
              "dataType": "Number",
              "displayName": "Article number",
              "value": "544167",
              "validationRegex": "[0-9]+(\\.[0-9]+)?",
              "type": "Parameter"
            },
            {
              "id": "cartridgeSize",
              "dataType": "DropDown",
              "displayName": "Cartridge size",
              "value": "1500",
              "metricalEnumValues": [
                {
                  "displayName": "390",
                  "value": "390"
                },
                {
                  "displayName": "585",
                  "value": "585"
                },
                {
                  "displayName": "1500",
                  "value": "1500"
                }
              ],
              "imperialEnumValues": [
                {
                  "displayName": "390",
                  "value": "390"
                },
                {
                  "displayName": "585",
                  "value": "585"
                },
                {
                  "displayName": "1500",
                  "value": "1500"
                }
              ],
              "systemUnit": {
                "metrical": "ml",
                "imperial": "ml"
              },
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "batch",
              "dataType": "String",
              "displayName": "Batch",
              "value": "1345",
              "autoCorrectEnabled": true,
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "bestBefore",
              "dataType": "MonthYear",
              "displayName": "Expiration date",
              "value": "2023-07",
              "editable": true,
              "validationRegex": "[0-9]{4}-[0-9]{2}",
              "type": "Parameter"
            },
            {
              "id": "dopNumber",
              "dataType": "String",
              "displayName": "DoP number",
              "value": "1355",
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "temperatureMortar",
              "dataType": "String",
              "displayName": "Mortar temperature",
              "value": "25",
              "temperatureUnit": {
                "centigrade": "°C",
                "fahrenheit": "°F"
              },
              "editable": true,
              "type": "Parameter"
            }
          ]
        },
        {
          "title": "Used static mixer",
          "items": [
            {
              "id": "staticMixer",
              "dataType": "DropDown",
              "displayName": "Static mixer",
              "value": "FIS MR Plus",
              "enumValues": [
                {
                  "displayName": "FIS MR Plus",
                  "value": "FIS MR Plus"
                },
                {
                  "displayName": "FIS UMR",
                  "value": "FIS UMR"
                },
                {
                  "displayName": "FIS UMR",
                  "value": "FIS JMR"
                }
              ],
              "editable": true,
              "type": "Parameter"
            }
          ]
        },
        {
          "title": "Dispenser",
          "items": [
            {
              "id": "squeezingTool",
              "dataType": "DropDown",
              "displayName": "Dispenser",
              "value": "Battery",
              "enumValues": [
                {
                  "displayName": "Manual dispenser",
                  "value": "Manual"
                },
                {
                  "displayName": "Cordless dispenser",
                  "value": "Battery"
                },
                {
                  "displayName": "Pneumatic dispenser",
                  "value": "Pneumatic"
                }
              ],
              "editable": true,
              "type": "Parameter"
            }
          ]
        }
      ]
    },
    {
      "type": "ProtocolBody",
      "title": "Installation",
      "sections": [
        {
          "title": "Creation of the drill hole",
          "items": [
            {
              "id": "drillingAid",
              "dataType": "Boolean",
              "displayName": "with drilling aid",
              "value": "y",
              "editable": true,
              "validationRegex": "[yn]",
              "type": "Parameter"
            },
            {
              "id": "drillingType",
              "dataType": "DropDown",
              "displayName": "Select drilling method",
              "value": "Hollow",
              "enumValues": [
                {
                  "displayName": "Hollow drilling",
                  "value": "Hollow"
                },
                {
                  "displayName": "Electric hammer drilling",
                  "value": "Electric"
                },
                {
                  "displayName": "Pneumatic hammer drilling",
                  "value": "Pneumatic"
                },
                {
                  "displayName": "Diamond drilling",
                  "value": "Diamond"
                }
              ],
              "editable": true,
              "type": "Parameter"
            }
          ]
        },
        {
          "title": "Preparing the connection joint",
          "items": [
            {
              "id": "roughenConcrete",
              "dataType": "Boolean",
              "displayName": "Roughen the concrete surface in the connection joint according to the execution plan",
              "editable": true,
              "validationRegex": "[yn]",
              "type": "Parameter"
            }
          ]
        },
        {
          "title": "Drill hole cleaning down to the bottom of the drill hole",
          "items": [
            {
              "id": "hintSelectDrillMethod",
              "displayName": "Please select a drilling method first.",
              "type": "Hint",
              "dependsOn": "drillingType",
              "hideForValues": [
                "Hollow",
                "Electric",
                "Pneumatic",
                "Diamond"
              ]
            },
            {
              "id": "titleHollowDrilling",
              "displayName": "Hollow drilling",
              "type": "Title",
              "dependsOn": "drillingType",
              "showForValues": [
                "Hollow"
              ]
            },
            {
              "id": "hollowNoCleaning",
              "dataType": "Boolean",
              "displayName": "No further drill hole cleaning required.",
              "editable": true,
              "validationRegex": "[yn]",
              "type": "Parameter",
              "dependsOn": "drillingType",
              "showForValues": [
                "Hollow"
              ]
            },
            {
              "id": "titleEpDrilling",
              "displayName": "Electric-/Pneumatic hammer drilling",
              "type": "Title",
              "dependsOn": "drillingType",
              "showForValues": [
                "Electric",
                "Pneumatic"
              ]
            },
            {
              "id": "dryOrWetDillHole",
              "displayName": "Dry or wet drill hole",
              "type": "Hint",
              "dependsOn": "drillingType",
              "showForValues": [
                "Electric",
                "Pneumatic"
              ]
            },
            {
              "id": "epBlowOut",
              "dataType": "Boolean",
              "displayName": "Blow out four times with appropriate nozzle (oil-free compressed air ≥ 6 bar)",
              "editable": true,
              "validationRegex": "[yn]",
              "type": "Parameter",
              "dependsOn": "drillingType",
              "showForValues": [
                "Electric",
                "Pneumatic"
              ]
            },
            {
              "id": "titleDiamondDrilling",
              "displayName": "Diamond drilling",
              "type": "Title",
              "dependsOn": "drillingType",
              "showForValues": [
                "Diamond"
              ]
            },
            {
              "id": "brushCheck",
              "dataType": "Boolean",
              "displayName": "Check of the stainless steel brush with gage",
              "editable": true,
              "validationRegex": "[yn]",
              "type": "Parameter",
              "dependsOn": "drillingType",
              "showForValues": [
                "Diamond"
              ]
            },
            {
              "id": "diamondFlush",
              "dataType": "Boolean",
              "displayName": "Rinse the bore hole until clear water emerges",
              "editable": true,
              "validationRegex": "[yn]",
              "type": "Parameter",
              "dependsOn": "drillingType",
              "showForValues": [
                "Diamond"
              ]
            },
            {
              "id": "diamondBlowOut1",
              "dataType": "Boolean",
              "displayName": "Blow out twice with appropriate nozzle (oil-free compressed air ≥ 6 bar)",
              "editable": true,
              "validationRegex": "[yn]",
              "type": "Parameter",
              "dependsOn": "drillingType",
              "showForValues": [
                "Diamond"
              ]
            },
            {
              "id": "diamondBrush",
              "dataType": "Boolean",
              "displayName": "Mechanical brushing twice with stainless steel brush",
              "editable": true,
              "validationRegex": "[yn]",
              "type": "Parameter",
              "dependsOn": "drillingType",
              "showForValues": [
                "Diamond"
              ]
            },
            {
              "id": "diamondBlowOut2",
              "dataType": "Boolean",
              "displayName": "Blow out twice with appropriate nozzle (oil-free compressed air ≥ 6 bar)",
              "editable": true,
              "validationRegex": "[yn]",
              "type": "Parameter",
              "dependsOn": "drillingType",
              "showForValues": [
                "Diamond"
              ]
            }
          ]
        },
        {
          "title": "Rebar threaded anchor FRA",
          "items": [
            {
              "id": "reinforcementAnchorHint",
              "displayName": "Maximum installation torque T",
              "type": "Hint"
            },
            {
              "id": "torque",
              "dataType": "DropDown",
              "displayName": "Installation torque",
              "value": "FRA 20",
              "metricalEnumValues": [
                {
                  "displayName": "FRA 12 = 50",
                  "value": "FRA 12"
                },
                {
                  "displayName": "FRA 16 = 100",
                  "value": "FRA 16"
                },
                {
                  "displayName": "FRA 20 = 150",
                  "value": "FRA 20"
                },
                {
                  "displayName": "FRA 24 = 150",
                  "value": "FRA 24"
                }
              ],
              "imperialEnumValues": [
                {
                  "displayName": "FRA 12 = 36.878",
                  "value": "FRA 12"
                },
                {
                  "displayName": "FRA 16 = 73.756",
                  "value": "FRA 16"
                },
                {
                  "displayName": "FRA 20 = 110.634",
                  "value": "FRA 20"
                },
                {
                  "displayName": "FRA 24 = 110.634",
                  "value": "FRA 24"
                }
              ],
              "systemUnit": {
                "metrical": "Nm",
                "imperial": "ft·lb"
              },
              "editable": true,
              "type": "Parameter"
            }
          ]
        },
        {
          "title": "Reinforcement bars",
          "items": [
            {
              "id": "reinforcementAnchor",
              "url": "files/assemblyProtocol/images/reinforcementAnchor.png",
              "type": "Image"
            },
            {
              "id": "injectionImage",
              "url": "files/assemblyProtocol/images/injectionImage-en.png",
              "type": "Image"
            }
          ]
        },
        {
          "title": "Data reporting",
          "items": [
            {
              "id": "tableView",
              "displayName": "Bar drill hole preparation",
              "columns": {
                "type": "TabularData",
                "title": "Data reporting",
                "sections": [
                  {
                    "title": "Bar",
                    "items": [
                      {
                        "id": "cp",
                        "dataType": "Number",
                        "displayName": "Plan position",
                        "editable": true,
                        "validationRegex": "[0-9]+(\\.[0-9]+)?",
                        "type": "Parameter"
                      }
                    ]
                  },
                  {
                    "title": "Creation of the drill hole",
                    "items": [
                      {
                        "id": "nr",
                        "dataType": "Number",
                        "displayName": "Bar No.",
                        "editable": true,
                        "validationRegex": "[0-9]+(\\.[0-9]+)?",
                        "type": "Parameter"
                      },
                      {
                        "id": "rd",
                        "dataType": "DropDown",
                        "displayName": "Bar ⌀",
                        "metricalEnumValues": [
                          {
                            "displayName": "8",
                            "value": "8"
                          },
                          {
                            "displayName": "10",
                            "value": "10"
                          },
                          {
                            "displayName": "12",
                            "value": "12"
                          },
                          {
                            "displayName": "14",
                            "value": "14"
                          },
                          {
                            "displayName": "16",
                            "value": "16"
                          },
                          {
                            "displayName": "18",
                            "value": "18"
                          },
                          {
                            "displayName": "20",
                            "value": "20"
                          },
                          {
                            "displayName": "22",
                            "value": "22"
                          },
                          {
                            "displayName": "24",
                            "value": "24"
                          },
                          {
                            "displayName": "25",
                            "value": "25"
                          },
                          {
                            "displayName": "26",
                            "value": "26"
                          },
                          {
                            "displayName": "28",
                            "value": "28"
                          },
                          {
                            "displayName": "30",
                            "value": "30"
                          },
                          {
                            "displayName": "32",
                            "value": "32"
                          },
                          {
                            "displayName": "34",
                            "value": "34"
                          },
                          {
                            "displayName": "36",
                            "value": "36"
                          },
                          {
                            "displayName": "40",
                            "value": "40"
                          }
                        ],
                        "imperialEnumValues": [
                          {
                            "displayName": "8",
                            "value": "8"
                          },
                          {
                            "displayName": "10",
                            "value": "10"
                          },
                          {
                            "displayName": "12",
                            "value": "12"
                          },
                          {
                            "displayName": "14",
                            "value": "14"
                          },
                          {
                            "displayName": "16",
                            "value": "16"
                          },
                          {
                            "displayName": "18",
                            "value": "18"
                          },
                          {
                            "displayName": "20",
                            "value": "20"
                          },
                          {
                            "displayName": "22",
                            "value": "22"
                          },
                          {
                            "displayName": "24",
                            "value": "24"
                          },
                          {
                            "displayName": "25",
                            "value": "25"
                          },
                          {
                            "displayName": "26",
                            "value": "26"
                          },
                          {
                            "displayName": "28",
                            "value": "28"
                          },
                          {
                            "displayName": "30",
                            "value": "30"
                          },
                          {
                            "displayName": "32",
                            "value": "32"
                          },
                          {
                            "displayName": "34",
                            "value": "34"
                          },
                          {
                            "displayName": "36",
                            "value": "36"
                          },
                          {
                            "displayName": "40",
                            "value": "40"
                          }
                        ],
                        "systemUnit": {
                          "metrical": "mm",
                          "imperial": "mm"
                        },
                        "editable": true,
                        "type": "Parameter"
                      },
                      {
                        "id": "hl",
                        "dataType": "Number",
                        "displayName": "Drill hole depth",
                        "systemUnit": {
                          "metrical": "mm",
                          "imperial": "in"
                        },
                        "editable": true,
                        "validationRegex": "[0-9]+(\\.[0-9]+)?",
                        "type": "Parameter"
                      },
                      {
                        "id": "hd",
                        "dataType": "DropDown",
                        "displayName": "Drill hole ⌀",
                        "metricalEnumValues": [
                          {
                            "displayName": "10",
                            "value": "10"
                          },
                          {
                            "displayName": "12",
                            "value": "12"
                          },
                          {
                            "displayName": "14",
                            "value": "14"
                          },
                          {
                            "displayName": "16",
                            "value": "16"
                          },
                          {
                            "displayName": "18",
                            "value": "18"
                          },
                          {
                            "displayName": "20",
                            "value": "20"
                          },
                          {
                            "displayName": "25",
                            "value": "25"
                          },
                          {
                            "displayName": "30",
                            "value": "30"
                          },
                          {
                            "displayName": "35",
                            "value": "35"
                          },
                          {
                            "displayName": "40",
                            "value": "40"
                          },
                          {
                            "displayName": "45",
                            "value": "45"
                          },
                          {
                            "displayName": "55",
                            "value": "55"
                          }
                        ],
                        "imperialEnumValues": [
                          {
                            "displayName": "10",
                            "value": "10"
                          },
                          {
                            "displayName": "12",
                            "value": "12"
                          },
                          {
                            "displayName": "14",
                            "value": "14"
                          },
                          {
                            "displayName": "16",
                            "value": "16"
                          },
                          {
                            "displayName": "18",
                            "value": "18"
                          },
                          {
                            "displayName": "20",
                            "value": "20"
                          },
                          {
                            "displayName": "25",
                            "value": "25"
                          },
                          {
                            "displayName": "30",
                            "value": "30"
                          },
                          {
                            "displayName": "35",
                            "value": "35"
                          },
                          {
                            "displayName": "40",
                            "value": "40"
                          },
                          {
                            "displayName": "45",
                            "value": "45"
                          },
                          {
                            "displayName": "55",
                            "value": "55"
                          }
                        ],
                        "systemUnit": {
                          "metrical": "mm",
                          "imperial": "mm"
                        },
                        "editable": true,
                        "type": "Parameter"
                      },
                      {
                        "id": "rh",
                        "dataType": "YesNo",
                        "displayName": "Rebar hit",
                        "editable": true,
                        "validationRegex": "[yn]",
                        "type": "Parameter"
                      },
                      {
                        "id": "ra",
                        "dataType": "String",
                        "displayName": "Action",
                        "hiddenBy": "rh",
                        "autoCorrectEnabled": true,
                        "editable": true,
                        "type": "Parameter"
                      },
                      {
                        "id": "ed",
                        "dataType": "Number",
                        "displayName": "Edge/\n(interaxis)-\n distance",
                        "systemUnit": {
                          "metrical": "mm",
                          "imperial": "in"
                        },
                        "editable": true,
                        "validationRegex": "[0-9]+(\\.[0-9]+)?",
                        "type": "Parameter"
                      }
                    ]
                  },
                  {
                    "title": "Filling of the drill holes and inserting reinforcement bar",
                    "items": [
                      {
                        "id": "dm",
                        "dataType": "YesNo",
                        "displayName": "Set depth marking l<sub>v</sub> on a rod",
                        "editable": true,
                        "validationRegex": "[yn]",
                        "type": "Parameter"
                      },
                      {
                        "id": "rl",
                        "dataType": "Number",
                        "displayName": "Total length bar",
                        "systemUnit": {
                          "metrical": "mm",
                          "imperial": "in"
                        },
                        "editable": true,
                        "validationRegex": "[0-9]+(\\.[0-9]+)?",
                        "type": "Parameter"
                      },
                      {
                        "id": "rm",
                        "dataType": "YesNo",
                        "displayName": "Check the ease of movement of the reinforcement bar",
                        "editable": true,
                        "validationRegex": "[yn]",
                        "type": "Parameter"
                      },
                      {
                        "id": "fm",
                        "dataType": "Number",
                        "displayName": "Filling mark on mixer extension",
                        "systemUnit": {
                          "metrical": "mm",
                          "imperial": "in"
                        },
                        "editable": true,
                        "validationRegex": "[0-9]+(\\.[0-9]+)?",
                        "type": "Parameter"
                      },
                      {
                        "id": "rs",
                        "dataType": "YesNo",
                        "displayName": "Spring back of the bar",
                        "editable": true,
                        "validationRegex": "[yn]",
                        "type": "Parameter"
                      },
                      {
                        "id": "sm",
                        "dataType": "YesNo",
                        "displayName": "Excess mortar available",
                        "editable": true,
                        "validationRegex": "[yn]",
                        "type": "Parameter"
                      },
                      {
                        "id": "ro",
                        "dataType": "Number",
                        "displayName": "excess length (l - l<sub>v</sub>)",
                        "systemUnit": {
                          "metrical": "mm",
                          "imperial": "in"
                        },
                        "editable": true,
                        "validationRegex": "[0-9]+(\\.[0-9]+)?",
                        "type": "Parameter"
                      },
                      {
                        "id": "cc",
                        "dataType": "Number",
                        "displayName": "Concrete cover",
                        "systemUnit": {
                          "metrical": "mm",
                          "imperial": "in"
                        },
                        "editable": true,
                        "validationRegex": "[0-9]+(\\.[0-9]+)?",
                        "type": "Parameter"
                      }
                    ]
                  }
                ]
              },
              "type": "Table"
            }
          ]
        },
        {
          "title": "Installation Time",
          "items": [
            {
              "id": "installationStartTime",
              "dataType": "Time",
              "displayName": "From",
              "value": "08:17",
              "editable": true,
              "validationRegex": "[0-9]{2}:[0-9]{2}",
              "type": "Parameter"
            },
            {
              "id": "installationEndTime",
              "dataType": "Time",
              "displayName": "Until",
              "value": "08:17",
              "editable": true,
              "validationRegex": "[0-9]{2}:[0-9]{2}",
              "type": "Parameter"
            }
          ]
        },
        {
          "title": "Annex",
          "items": [
            {
              "id": "comments",
              "dataType": "Text",
              "displayName": "Comments",
              "autoCorrectEnabled": true,
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "additionalImages",
              "displayName": "Pictures",
              "pictureIds": [
                "00000001-0000-0189-8bc8-1e99703c5180"
              ],
              "type": "Pictures"
            }
          ]
        }
      ]
    },
    {
      "type": "Completion",
      "title": "Installer",
      "sections": [
        {
          "title": "Signature",
          "items": [
            {
              "id": "properExecutionConfirmed",
              "displayName": "The proper execution in accordance with the respective ETA and MVV TB Annex 1 or VV TB of the responsible federal state is hereby confirmed.",
              "type": "Title"
            },
            {
              "id": "conclusionHint",
              "displayName": "At least one signature is required to complete the report.",
              "type": "Hint"
            },
            {
              "id": "locationMechanic",
              "dataType": "String",
              "displayName": "Location",
              "autoCorrectEnabled": true,
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "protocolDateMechanic",
              "dataType": "Date",
              "displayName": "Date",
              "editable": true,
              "validationRegex": "[0-9]{4}-[0-9]{2}-[0-9]{2}",
              "type": "Parameter"
            },
            {
              "id": "signatureMechanic",
              "displayName": "Signature of the installer",
              "available": false,
              "type": "Signature"
            }
          ]
        }
      ]
    },
    {
      "type": "Completion",
      "title": "Site manager",
      "sections": [
        {
          "title": "Signature",
          "items": [
            {
              "id": "properExecutionConfirmed",
              "displayName": "The proper execution in accordance with the respective ETA and MVV TB Annex 1 or VV TB of the responsible federal state is hereby confirmed.",
              "type": "Title"
            },
            {
              "id": "conclusionHint",
              "displayName": "At least one signature is required to complete the report.",
              "type": "Hint"
            },
            {
              "id": "locationSupervisor",
              "dataType": "String",
              "displayName": "Location",
              "autoCorrectEnabled": true,
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "protocolDateSupervisor",
              "dataType": "Date",
              "displayName": "Date",
              "editable": true,
              "validationRegex": "[0-9]{4}-[0-9]{2}-[0-9]{2}",
              "type": "Parameter"
            },
            {
              "id": "signatureSupervisor",
              "displayName": "Signature of the site manager",
              "available": false,
              "type": "Signature"
            }
          ]
        }
      ]
    }
  ],
  "dataTableRows": [
    {
      "ed": "55",
      "sm": "n",
      "rm": "n",
      "rh": "y",
      "dm": "y",
      "hl": "25",
      "rs": "n",
      "ra": "value",
      "cp": "1",
      "nr": "12",
      "rl": "500"
    }
  ],
  "siteRole": "OWNER",
  "lastModifiedBy": "Alex Example",
  "lastModifiedAt": 1692602724628
}
""".trimIndent()

/**
 * Sample of an empty template in the shape read by the CmcdPageLayoutModel adapter in
 * TemplatePreview. Unlike protocolJsonString, it has a version number, spells the subtitle key
 * subTitle, gives product as a plain string, and has no id, unitSystem, item values, picture
 * availability flags or dataTableRows. Under drill hole cleaning, each dependsOn names
 * drillingType. hintSelectDrillMethod hides for all three of its values, and every other item
 * there shows for one or two of them. Because both samples are raw Kotlin strings, a dollar sign
 * followed by a name would be read as a string template and not as JSON text.
 */
val templateJsonString = """
{
  "version": 1,
  "title": "Installation report for post-installed reinforcement connection with FIS V injection mortar",
  "subTitle": "In accordance with the respective ETA and MVV TB Annex 1 or VV TB of the responsible federal state, and with European Technical Assessment ETA-08/0266.\nThe report must be filled in completely.",
  "product": "FIS V",
  "pages": [
    {
      "type": "ConstructionSite",
      "title": "Building master data",
      "sections": [
        {
          "title": "Construction project",
          "items": [
            {
              "id": "constructionName",
              "dataType": "String",
              "displayName": "Name of the construction project",
              "autoCorrectEnabled": true,
              "editable": true,
              "type": "Parameter"
            }
          ]
        },
        {
          "title": "Site manager",
          "items": [
            {
              "id": "supervisor",
              "dataType": "String",
              "displayName": "Name",
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "supervisorPhone",
              "dataType": "Phone",
              "displayName": "Phone",
              "autoCorrectEnabled": true,
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "supervisorMail",
              "dataType": "Email",
              "displayName": "E-mail",
              "editable": true,
              "validationRegex": "[^@]+@[^@]+",
              "type": "Parameter"
            }
          ]
        },
        {
          "title": "Structural engineer",
          "items": [
            {
              "id": "engineer",
              "dataType": "String",
              "displayName": "Name",
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "engineerPhone",
              "dataType": "Phone",
              "displayName": "Phone",
              "autoCorrectEnabled": true,
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "engineerMail",
              "dataType": "Email",
              "displayName": "E-mail",
              "editable": true,
              "validationRegex": "[^@]+@[^@]+",
              "type": "Parameter"
            }
          ]
        },
        {
          "title": "Building address",
          "items": [
            {
              "id": "streetAndNumber",
              "dataType": "String",
              "displayName": "Street and number",
              "autoCorrectEnabled": true,
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "postCode",
              "dataType": "String",
              "displayName": "Post code",
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "location",
              "dataType": "String",
              "displayName": "Location",
              "autoCorrectEnabled": true,
              "editable": true,
              "type": "Parameter"
            }
          ]
        }
      ]
    },
    {
      "type": "ProtocolBody",
      "title": "Master data",
      "sections": [
        {
          "title": "Report",
          "items": [
            {
              "id": "protocolName",
              "dataType": "String",
              "displayName": "Name",
              "autoCorrectEnabled": true,
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "protocolDate",
              "dataType": "Date",
              "displayName": "Date",
              "editable": true,
              "validationRegex": "[0-9]{4}-[0-9]{2}-[0-9]{2}",
              "type": "Parameter"
            }
          ]
        },
        {
          "title": "Plan",
          "items": [
            {
              "id": "executionPlanNo",
              "dataType": "Number",
              "displayName": "Execution plan No.",
              "editable": true,
              "validationRegex": "[0-9]+(\\.[0-9]+)?",
              "type": "Parameter"
            },
            {
              "id": "constructionDate",
              "dataType": "Date",
              "displayName": "Date",
              "editable": true,
              "validationRegex": "[0-9]{4}-[0-9]{2}-[0-9]{2}",
              "type": "Parameter"
            },
            {
              "id": "componentPosition",
              "dataType": "String",
              "displayName": "Component position/detail",
              "editable": true,
              "type": "Parameter"
            }
          ]
        },
        {
          "title": "Executing company",
          "items": [
            {
              "id": "companyName",
              "dataType": "String",
              "displayName": "Company name",
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "certificateOfSuitability",
              "dataType": "String",
              "displayName": "Proof of suitability",
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "certificateLocation",
              "dataType": "String",
              "displayName": "Location",
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "certificateDate",
              "dataType": "Date",
              "displayName": "Date",
              "editable": true,
              "validationRegex": "[0-9]{4}-[0-9]{2}-[0-9]{2}",
              "type": "Parameter"
            },
            {
              "id": "contact",
              "dataType": "String",
              "displayName": "Contact person",
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "companyPhone",
              "dataType": "Phone",
              "displayName": "Phone",
              "autoCorrectEnabled": true,
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "companyMail",
              "dataType": "Email",
              "displayName": "E-mail",
              "editable": true,
              "validationRegex": "[^@]+@[^@]+",
              "type": "Parameter"
            }
          ]
        },
        {
          "title": "Installer",
          "items": [
            {
              "id": "mechanic",
              "dataType": "String",
              "displayName": "Name",
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "certificate",
              "dataType": "Date",
              "displayName": "Certificate of the",
              "editable": true,
              "validationRegex": "[0-9]{4}-[0-9]{2}-[0-9]{2}",
              "type": "Parameter"
            },
            {
              "id": "fileCertificate",
              "displayName": "Picture of the certificate",
              "type": "Picture"
            }
          ]
        }
      ]
    },
    {
      "type": "ProtocolBody",
      "title": "Environment",
      "sections": [
        {
          "title": "Existing concrete",
          "items": [
            {
              "id": "strengthClass",
              "dataType": "StrengthClass",
              "displayName": "Strength class",
              "editable": true,
              "validationRegex": "([0-9]+)?\\|([0-9]+)?\\|([0-9]+)?",
              "type": "Parameter"
            }
          ]
        },
        {
          "title": "Existing reinforcement bar",
          "items": [
            {
              "id": "rodDiameter",
              "dataType": "Number",
              "displayName": "Bar diameter",
              "systemUnit": {
                "metrical": "mm",
                "imperial": "mm"
              },
              "editable": true,
              "validationRegex": "[0-9]+(\\.[0-9]+)?",
              "type": "Parameter"
            },
            {
              "id": "centerDistance",
              "dataType": "Number",
              "displayName": "Spacing",
              "systemUnit": {
                "metrical": "cm",
                "imperial": "in"
              },
              "editable": true,
              "validationRegex": "[0-9]+(\\.[0-9]+)?",
              "type": "Parameter"
            },
            {
              "id": "checkReinforcement",
              "dataType": "Boolean",
              "displayName": "Checking the position of the existing rebar fix",
              "editable": true,
              "validationRegex": "[yn]",
              "type": "Parameter"
            },
            {
              "id": "concreteQuality",
              "dataType": "String",
              "displayName": "Condition of the concrete surface",
              "autoCorrectEnabled": true,
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "fileConcrete",
              "displayName": "Add photo",
              "type": "Picture"
            },
            {
              "id": "hintFileConcrete",
              "displayName": "Please include a scale such as meter rule",
              "type": "Hint"
            }
          ]
        },
        {
          "title": "Temperatures",
          "items": [
            {
              "id": "temperatureAir",
              "dataType": "String",
              "displayName": "Air temperature",
              "temperatureUnit": {
                "centigrade": "°C",
                "fahrenheit": "°F"
              },
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "temperatureConcrete",
              "dataType": "String",
              "displayName": "Concrete temperature",
              "temperatureUnit": {
                "centigrade": "°C",
                "fahrenheit": "°F"
              },
              "editable": true,
              "type": "Parameter"
            }
          ]
        }
      ]
    },
    {
      "type": "ProtocolBody",
      "title": "Product",
      "sections": [
        {
          "title": "Reinforcement bar to be installed",
          "items": [
            {
              "id": "markReinforcement",
              "dataType": "Boolean",
              "displayName": "Mark position of the Reinforcement bar to be installed",
              "editable": true,
              "validationRegex": "[yn]",
              "type": "Parameter"
            },
            {
              "id": "concreteSteel",
              "dataType": "Boolean",
              "displayName": "Reinforcing bar steel",
              "editable": true,
              "validationRegex": "[yn]",
              "type": "Parameter"
            },
            {
              "id": "concreteSteelDescriptor",
              "dataType": "String",
              "displayName": "Designation",
              "hiddenBy": "concreteSteel",
              "autoCorrectEnabled": true,
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "reinforcementAnchorUsed",
              "dataType": "Boolean",
              "displayName": "Rebar threaded anchor FRA",
              "editable": true,
              "validationRegex": "[yn]",
              "type": "Parameter"
            },
            {
              "id": "reinforcementAnchorUsedDescriptor",
              "dataType": "DropDown",
              "displayName": "Choose diameter",
              "metricalEnumValues": [
                {
                  "displayName": "12",
                  "value": "12"
                },
                {
                  "displayName": "16",
                  "value": "16"
                },
                {
                  "displayName": "20",
                  "value": "20"
                }
              ],
              "imperialEnumValues": [
                {
                  "displayName": "12",
                  "value": "12"
                },
                {
                  "displayName": "16",
                  "value": "16"
                },
                {
                  "displayName": "20",
                  "value": "20"
                }
              ],
              "systemUnit": {
                "metrical": "mm",
                "imperial": "mm"
              },
              "hiddenBy": "reinforcementAnchorUsed",
              "editable": true,
              "type": "Parameter"
            }
          ]
        },
        {
          "title": "Used injection mortar",
          "items": [
            {
              "id": "productName",
              "dataType": "String",
              "displayName": "Product designation",
              "hidden": true,
              "type": "Parameter"
            },
            {
              "id": "articleNumber",
              "dataType": "Number",
              "displayName": "Article number",
              "validationRegex": "[0-9]+(\\.[0-9]+)?",
              "type": "Parameter"
            },
            {
              "id": "cartridgeSize",
              "dataType": "DropDown",
              "displayName": "Cartridge size",
              "metricalEnumValues": [
                {
                  "displayName": "300",
                  "value": "300"
                }
              ],
              "imperialEnumValues": [
                {
                  "displayName": "300",
                  "value": "300"
                }
              ],
              "systemUnit": {
                "metrical": "ml",
                "imperial": "ml"
              },
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "batch",
              "dataType": "String",
              "displayName": "Batch",
              "autoCorrectEnabled": true,
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "bestBefore",
              "dataType": "MonthYear",
              "displayName": "Expiration date",
              "editable": true,
              "validationRegex": "[0-9]{4}-[0-9]{2}",
              "type": "Parameter"
            },
            {
              "id": "dopNumber",
              "dataType": "String",
              "displayName": "DoP number",
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "temperatureMortar",
              "dataType": "String",
              "displayName": "Mortar temperature",
              "temperatureUnit": {
                "centigrade": "°C",
                "fahrenheit": "°F"
              },
              "editable": true,
              "type": "Parameter"
            }
          ]
        },
        {
          "title": "Used static mixer",
          "items": [
            {
              "id": "staticMixer",
              "dataType": "DropDown",
              "displayName": "Static mixer",
              "enumValues": [
                {
                  "displayName": "FIS MR Plus",
                  "value": "FIS MR Plus"
                },
                {
                  "displayName": "FIS UMR",
                  "value": "FIS UMR"
                },
                {
                  "displayName": "FIS UMR",
                  "value": "FIS JMR"
                }
              ],
              "editable": true,
              "type": "Parameter"
            }
          ]
        },
        {
          "title": "Dispenser",
          "items": [
            {
              "id": "squeezingTool",
              "dataType": "DropDown",
              "displayName": "Dispenser",
              "enumValues": [
                {
                  "displayName": "Manual dispenser",
                  "value": "Manual"
                },
                {
                  "displayName": "Cordless dispenser",
                  "value": "Battery"
                },
                {
                  "displayName": "Pneumatic dispenser",
                  "value": "Pneumatic"
                }
              ],
              "editable": true,
              "type": "Parameter"
            }
          ]
        }
      ]
    },
    {
      "type": "ProtocolBody",
      "title": "Installation",
      "sections": [
        {
          "title": "Creation of the drill hole",
          "items": [
            {
              "id": "drillingAid",
              "dataType": "Boolean",
              "displayName": "with drilling aid",
              "editable": true,
              "validationRegex": "[yn]",
              "type": "Parameter"
            },
            {
              "id": "drillingType",
              "dataType": "DropDown",
              "displayName": "Select drilling method",
              "enumValues": [
                {
                  "displayName": "Hollow drilling",
                  "value": "Hollow"
                },
                {
                  "displayName": "Electric hammer drilling",
                  "value": "Electric"
                },
                {
                  "displayName": "Pneumatic hammer drilling",
                  "value": "Pneumatic"
                }
              ],
              "editable": true,
              "type": "Parameter"
            }
          ]
        },
        {
          "title": "Preparing the connection joint",
          "items": [
            {
              "id": "roughenConcrete",
              "dataType": "Boolean",
              "displayName": "Roughen the concrete surface in the connection joint according to the execution plan",
              "editable": true,
              "validationRegex": "[yn]",
              "type": "Parameter"
            }
          ]
        },
        {
          "title": "Drill hole cleaning down to the bottom of the drill hole",
          "items": [
            {
              "id": "hintSelectDrillMethod",
              "displayName": "Please select a drilling method first.",
              "type": "Hint",
              "dependsOn": "drillingType",
              "hideForValues": [
                "Hollow",
                "Electric",
                "Pneumatic"
              ]
            },
            {
              "id": "titleHollowDrilling",
              "displayName": "Hollow drilling",
              "type": "Title",
              "dependsOn": "drillingType",
              "showForValues": [
                "Hollow"
              ]
            },
            {
              "id": "hollowNoCleaning",
              "dataType": "Boolean",
              "displayName": "No further drill hole cleaning required.",
              "editable": true,
              "validationRegex": "[yn]",
              "type": "Parameter",
              "dependsOn": "drillingType",
              "showForValues": [
                "Hollow"
              ]
            },
            {
              "id": "titleEpDrilling",
              "displayName": "Electric-/Pneumatic hammer drilling",
              "type": "Title",
              "dependsOn": "drillingType",
              "showForValues": [
                "Electric",
                "Pneumatic"
              ]
            },
            {
              "id": "brushCheck",
              "dataType": "Boolean",
              "displayName": "Check of the stainless steel brush with gage",
              "editable": true,
              "validationRegex": "[yn]",
              "type": "Parameter",
              "dependsOn": "drillingType",
              "showForValues": [
                "Electric",
                "Pneumatic"
              ]
            },
            {
              "id": "epBlowOut1",
              "dataType": "Boolean",
              "displayName": "Blow out three times with appropriate nozzle (oil-free compressed air ≥ 6 bar)",
              "editable": true,
              "validationRegex": "[yn]",
              "type": "Parameter",
              "dependsOn": "drillingType",
              "showForValues": [
                "Electric",
                "Pneumatic"
              ]
            },
            {
              "id": "epBrush",
              "dataType": "Boolean",
              "displayName": "Mechanical brushing three times with stainless steel brush",
              "editable": true,
              "validationRegex": "[yn]",
              "type": "Parameter",
              "dependsOn": "drillingType",
              "showForValues": [
                "Electric",
                "Pneumatic"
              ]
            },
            {
              "id": "epBlowOut2",
              "dataType": "Boolean",
              "displayName": "Blow out three times with appropriate nozzle (oil-free compressed air ≥ 6 bar)",
              "editable": true,
              "validationRegex": "[yn]",
              "type": "Parameter",
              "dependsOn": "drillingType",
              "showForValues": [
                "Electric",
                "Pneumatic"
              ]
            }
          ]
        },
        {
          "title": "Rebar threaded anchor FRA",
          "items": [
            {
              "id": "reinforcementAnchorHint",
              "displayName": "Maximum installation torque T",
              "type": "Hint"
            },
            {
              "id": "torque",
              "dataType": "DropDown",
              "displayName": "Installation torque",
              "metricalEnumValues": [
                {
                  "displayName": "FRA 12 = 50",
                  "value": "FRA 12"
                },
                {
                  "displayName": "FRA 16 = 100",
                  "value": "FRA 16"
                },
                {
                  "displayName": "FRA 20 = 150",
                  "value": "FRA 20"
                },
                {
                  "displayName": "FRA 24 = 150",
                  "value": "FRA 24"
                }
              ],
              "imperialEnumValues": [
                {
                  "displayName": "FRA 12 = 36.878",
                  "value": "FRA 12"
                },
                {
                  "displayName": "FRA 16 = 73.756",
                  "value": "FRA 16"
                },
                {
                  "displayName": "FRA 20 = 110.634",
                  "value": "FRA 20"
                },
                {
                  "displayName": "FRA 24 = 110.634",
                  "value": "FRA 24"
                }
              ],
              "systemUnit": {
                "metrical": "Nm",
                "imperial": "ft·lb"
              },
              "editable": true,
              "type": "Parameter"
            }
          ]
        },
        {
          "title": "Reinforcement bars",
          "items": [
            {
              "id": "reinforcementAnchor",
              "url": "files/assemblyProtocol/images/reinforcementAnchor.png",
              "type": "Image"
            },
            {
              "id": "injectionImage",
              "url": "files/assemblyProtocol/images/injectionImage-en.png",
              "type": "Image"
            }
          ]
        },
        {
          "title": "Data reporting",
          "items": [
            {
              "id": "tableView",
              "displayName": "Bar drill hole preparation",
              "columns": {
                "type": "TabularData",
                "title": "Data reporting",
                "sections": [
                  {
                    "title": "Bar",
                    "items": [
                      {
                        "id": "cp",
                        "dataType": "Number",
                        "displayName": "Plan position",
                        "editable": true,
                        "validationRegex": "[0-9]+(\\.[0-9]+)?",
                        "type": "Parameter"
                      }
                    ]
                  },
                  {
                    "title": "Creation of the drill hole",
                    "items": [
                      {
                        "id": "nr",
                        "dataType": "Number",
                        "displayName": "Bar No.",
                        "editable": true,
                        "validationRegex": "[0-9]+(\\.[0-9]+)?",
                        "type": "Parameter"
                      },
                      {
                        "id": "rd",
                        "dataType": "DropDown",
                        "displayName": "Bar ⌀",
                        "metricalEnumValues": [
                          {
                            "displayName": "8",
                            "value": "8"
                          },
                          {
                            "displayName": "10",
                            "value": "10"
                          },
                          {
                            "displayName": "12",
                            "value": "12"
                          },
                          {
                            "displayName": "14",
                            "value": "14"
                          },
                          {
                            "displayName": "16",
                            "value": "16"
                          },
                          {
                            "displayName": "18",
                            "value": "18"
                          },
                          {
                            "displayName": "20",
                            "value": "20"
                          },
                          {
                            "displayName": "22",
                            "value": "22"
                          },
                          {
                            "displayName": "24",
                            "value": "24"
                          },
                          {
                            "displayName": "25",
                            "value": "25"
                          },
                          {
                            "displayName": "26",
                            "value": "26"
                          },
                          {
                            "displayName": "28",
                            "value": "28"
                          },
                          {
                            "displayName": "30",
                            "value": "30"
                          },
                          {
                            "displayName": "32",
                            "value": "32"
                          },
                          {
                            "displayName": "34",
                            "value": "34"
                          },
                          {
                            "displayName": "36",
                            "value": "36"
                          },
                          {
                            "displayName": "40",
                            "value": "40"
                          }
                        ],
                        "imperialEnumValues": [
                          {
                            "displayName": "8",
                            "value": "8"
                          },
                          {
                            "displayName": "10",
                            "value": "10"
                          },
                          {
                            "displayName": "12",
                            "value": "12"
                          },
                          {
                            "displayName": "14",
                            "value": "14"
                          },
                          {
                            "displayName": "16",
                            "value": "16"
                          },
                          {
                            "displayName": "18",
                            "value": "18"
                          },
                          {
                            "displayName": "20",
                            "value": "20"
                          },
                          {
                            "displayName": "22",
                            "value": "22"
                          },
                          {
                            "displayName": "24",
                            "value": "24"
                          },
                          {
                            "displayName": "25",
                            "value": "25"
                          },
                          {
                            "displayName": "26",
                            "value": "26"
                          },
                          {
                            "displayName": "28",
                            "value": "28"
                          },
                          {
                            "displayName": "30",
                            "value": "30"
                          },
                          {
                            "displayName": "32",
                            "value": "32"
                          },
                          {
                            "displayName": "34",
                            "value": "34"
                          },
                          {
                            "displayName": "36",
                            "value": "36"
                          },
                          {
                            "displayName": "40",
                            "value": "40"
                          }
                        ],
                        "systemUnit": {
                          "metrical": "mm",
                          "imperial": "mm"
                        },
                        "editable": true,
                        "type": "Parameter"
                      },
                      {
                        "id": "hl",
                        "dataType": "Number",
                        "displayName": "Drill hole depth",
                        "systemUnit": {
                          "metrical": "mm",
                          "imperial": "in"
                        },
                        "editable": true,
                        "validationRegex": "[0-9]+(\\.[0-9]+)?",
                        "type": "Parameter"
                      },
                      {
                        "id": "hd",
                        "dataType": "DropDown",
                        "displayName": "Drill hole ⌀",
                        "metricalEnumValues": [
                          {
                            "displayName": "10",
                            "value": "10"
                          },
                          {
                            "displayName": "12",
                            "value": "12"
                          },
                          {
                            "displayName": "14",
                            "value": "14"
                          },
                          {
                            "displayName": "16",
                            "value": "16"
                          },
                          {
                            "displayName": "18",
                            "value": "18"
                          },
                          {
                            "displayName": "20",
                            "value": "20"
                          },
                          {
                            "displayName": "25",
                            "value": "25"
                          },
                          {
                            "displayName": "30",
                            "value": "30"
                          },
                          {
                            "displayName": "35",
                            "value": "35"
                          },
                          {
                            "displayName": "40",
                            "value": "40"
                          },
                          {
                            "displayName": "45",
                            "value": "45"
                          },
                          {
                            "displayName": "55",
                            "value": "55"
                          }
                        ],
                        "imperialEnumValues": [
                          {
                            "displayName": "10",
                            "value": "10"
                          },
                          {
                            "displayName": "12",
                            "value": "12"
                          },
                          {
                            "displayName": "14",
                            "value": "14"
                          },
                          {
                            "displayName": "16",
                            "value": "16"
                          },
                          {
                            "displayName": "18",
                            "value": "18"
                          },
                          {
                            "displayName": "20",
                            "value": "20"
                          },
                          {
                            "displayName": "25",
                            "value": "25"
                          },
                          {
                            "displayName": "30",
                            "value": "30"
                          },
                          {
                            "displayName": "35",
                            "value": "35"
                          },
                          {
                            "displayName": "40",
                            "value": "40"
                          },
                          {
                            "displayName": "45",
                            "value": "45"
                          },
                          {
                            "displayName": "55",
                            "value": "55"
                          }
                        ],
                        "systemUnit": {
                          "metrical": "mm",
                          "imperial": "mm"
                        },
                        "editable": true,
                        "type": "Parameter"
                      },
                      {
                        "id": "rh",
                        "dataType": "YesNo",
                        "displayName": "Rebar hit",
                        "editable": true,
                        "validationRegex": "[yn]",
                        "type": "Parameter"
                      },
                      {
                        "id": "ra",
                        "dataType": "String",
                        "displayName": "Action",
                        "hiddenBy": "rh",
                        "autoCorrectEnabled": true,
                        "editable": true,
                        "type": "Parameter"
                      },
                      {
                        "id": "ed",
                        "dataType": "Number",
                        "displayName": "Edge/\n(interaxis)-\n distance",
                        "systemUnit": {
                          "metrical": "mm",
                          "imperial": "in"
                        },
                        "editable": true,
                        "validationRegex": "[0-9]+(\\.[0-9]+)?",
                        "type": "Parameter"
                      }
                    ]
                  },
                  {
                    "title": "Filling of the drill holes and inserting reinforcement bar",
                    "items": [
                      {
                        "id": "dm",
                        "dataType": "YesNo",
                        "displayName": "Set depth marking l<sub>v</sub> on a rod",
                        "editable": true,
                        "validationRegex": "[yn]",
                        "type": "Parameter"
                      },
                      {
                        "id": "rl",
                        "dataType": "Number",
                        "displayName": "Total length bar",
                        "systemUnit": {
                          "metrical": "mm",
                          "imperial": "in"
                        },
                        "editable": true,
                        "validationRegex": "[0-9]+(\\.[0-9]+)?",
                        "type": "Parameter"
                      },
                      {
                        "id": "rm",
                        "dataType": "YesNo",
                        "displayName": "Check the ease of movement of the reinforcement bar",
                        "editable": true,
                        "validationRegex": "[yn]",
                        "type": "Parameter"
                      },
                      {
                        "id": "fm",
                        "dataType": "Number",
                        "displayName": "Filling mark on mixer extension",
                        "systemUnit": {
                          "metrical": "mm",
                          "imperial": "in"
                        },
                        "editable": true,
                        "validationRegex": "[0-9]+(\\.[0-9]+)?",
                        "type": "Parameter"
                      },
                      {
                        "id": "rs",
                        "dataType": "YesNo",
                        "displayName": "Spring back of the bar",
                        "editable": true,
                        "validationRegex": "[yn]",
                        "type": "Parameter"
                      },
                      {
                        "id": "sm",
                        "dataType": "YesNo",
                        "displayName": "Excess mortar available",
                        "editable": true,
                        "validationRegex": "[yn]",
                        "type": "Parameter"
                      },
                      {
                        "id": "ro",
                        "dataType": "Number",
                        "displayName": "excess length (l - l<sub>v</sub>)",
                        "systemUnit": {
                          "metrical": "mm",
                          "imperial": "in"
                        },
                        "editable": true,
                        "validationRegex": "[0-9]+(\\.[0-9]+)?",
                        "type": "Parameter"
                      },
                      {
                        "id": "cc",
                        "dataType": "Number",
                        "displayName": "Concrete cover",
                        "systemUnit": {
                          "metrical": "mm",
                          "imperial": "in"
                        },
                        "editable": true,
                        "validationRegex": "[0-9]+(\\.[0-9]+)?",
                        "type": "Parameter"
                      }
                    ]
                  }
                ]
              },
              "type": "Table"
            }
          ]
        },
        {
          "title": "Installation Time",
          "items": [
            {
              "id": "installationStartTime",
              "dataType": "Time",
              "displayName": "From",
              "editable": true,
              "validationRegex": "[0-9]{2}:[0-9]{2}",
              "type": "Parameter"
            },
            {
              "id": "installationEndTime",
              "dataType": "Time",
              "displayName": "Until",
              "editable": true,
              "validationRegex": "[0-9]{2}:[0-9]{2}",
              "type": "Parameter"
            }
          ]
        },
        {
          "title": "Annex",
          "items": [
            {
              "id": "comments",
              "dataType": "Text",
              "displayName": "Comments",
              "autoCorrectEnabled": true,
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "additionalImages",
              "displayName": "Pictures",
              "type": "Pictures"
            }
          ]
        }
      ]
    },
    {
      "type": "Completion",
      "title": "Installer",
      "sections": [
        {
          "title": "Signature",
          "items": [
            {
              "id": "properExecutionConfirmed",
              "displayName": "The proper execution in accordance with the respective ETA and MVV TB Annex 1 or VV TB of the responsible federal state is hereby confirmed.",
              "type": "Title"
            },
            {
              "id": "conclusionHint",
              "displayName": "At least one signature is required to complete the report.",
              "type": "Hint"
            },
            {
              "id": "locationMechanic",
              "dataType": "String",
              "displayName": "Location",
              "autoCorrectEnabled": true,
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "protocolDateMechanic",
              "dataType": "Date",
              "displayName": "Date",
              "editable": true,
              "validationRegex": "[0-9]{4}-[0-9]{2}-[0-9]{2}",
              "type": "Parameter"
            },
            {
              "id": "signatureMechanic",
              "displayName": "Signature of the installer",
              "type": "Signature"
            }
          ]
        }
      ]
    },
    {
      "type": "Completion",
      "title": "Site manager",
      "sections": [
        {
          "title": "Signature",
          "items": [
            {
              "id": "properExecutionConfirmed",
              "displayName": "The proper execution in accordance with the respective ETA and MVV TB Annex 1 or VV TB of the responsible federal state is hereby confirmed.",
              "type": "Title"
            },
            {
              "id": "conclusionHint",
              "displayName": "At least one signature is required to complete the report.",
              "type": "Hint"
            },
            {
              "id": "locationSupervisor",
              "dataType": "String",
              "displayName": "Location",
              "autoCorrectEnabled": true,
              "editable": true,
              "type": "Parameter"
            },
            {
              "id": "protocolDateSupervisor",
              "dataType": "Date",
              "displayName": "Date",
              "editable": true,
              "validationRegex": "[0-9]{4}-[0-9]{2}-[0-9]{2}",
              "type": "Parameter"
            },
            {
              "id": "signatureSupervisor",
              "displayName": "Signature of the site manager",
              "type": "Signature"
            }
          ]
        }
      ]
    }
  ]
}
""".trimIndent()

/**
 * Draws the tabbed protocol editor inside a BottomSheetScaffold whose sheet follows
 * bottomSheetLayoutState.sheet. Data comes in as layout pages, the area map state and the optional
 * protocol. Everything the user does leaves through onEvent, onSectionItemChanged or
 * onTableItemChanged, and nothing is kept here except remembered pager, coroutine scope and sheet
 * state. protocol may be null, as in TemplatePreview, and is used only as an argument to
 * UiWithTableScope. isProtocolEditable decides whether the map accepts marker edits and whether
 * the media sheet gets a delete action.
 */
@Composable
fun Show(
    areaMapState: AreaMapState,
    layout: CmcdPageLayout,
    onSectionItemChanged: (CmcdSectionItem) -> Unit,
    onTableItemChanged: (CmcdSectionItem.CdTableItem) -> Unit,
    protocol: CdAssemblyProtocol?,
    isProtocolEditable: Boolean,
    bottomSheetLayoutState: BottomSheetLayoutState<EditAssemblyProtocolSheets>,
    onEvent: (event: CmEditAssemblyProtocolViewModel.Event) -> Unit,
) {
    // Shared dismissal path. Each sheet layout except None gets this as its close callback, and a
    // swipe toward Collapsed calls it too, so every close becomes Event.Ui.DismissBottomSheet.
    // Neither the scaffold nor the sheet state is changed here directly; what closes the sheet is
    // the state that comes back in bottomSheetLayoutState.
    val dismissBottomSheet = { onEvent(Event.Ui.DismissBottomSheet) }

    // The sheet state starts collapsed, and its confirm callback returns false for every target,
    // so it rejects each change it is asked to confirm. A request to collapse, such as a swipe
    // down, is first reported as DismissBottomSheet and then rejected; a request to any other
    // value is rejected without an event. This same state object is handed to Toggle in the sheet
    // content together with bottomSheetLayoutState.
    val modalBottomSheetState = rememberBottomSheetState(
        initialValue = BottomSheetValue.Collapsed,
        confirmStateChange = {
            when (it) { // Route swipe down close to our logic as well
                BottomSheetValue.Collapsed -> dismissBottomSheet()
                else -> { /* Nothing to do here */ }
            }
            false
        },
    )
    // The scaffold wraps the same sheet state built above, so the confirm callback also governs
    // the scaffold's sheet. Both are remembered, so they keep their values across recompositions
    // of Show.
    val bottomSheetScaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = modalBottomSheetState,
    )

    // The sheet content is picked by the runtime type of bottomSheetLayoutState.sheet, read each
    // time the sheet content composes. EditTable edits go straight to onTableItemChanged.
    // EditTableEntry row edits, copies and deletions become Event.Ui.Table events carrying the row
    // index and item. Camera and gallery both send Event.Sheet.AddPicture with whatever their
    // callback supplies. ShowOrDeleteMediaSheet gets a null onDelete when the protocol is not
    // editable, so no deletion request can be sent from it then. None draws nothing. Toggle runs
    // after the when, on every composition of the sheet content, with the current layout state.
    BottomSheetScaffold(
        sheetContent = {
            bottomSheetLayoutState.sheet.let { sheet ->
                when (sheet) {
                    is CanHandleLayoutTable.None -> {} // Nothing to do here
                    is CanHandleLayoutTable.EditTable ->
                        sheet.Layout(onTableItemChanged, dismissBottomSheet)

                    is CanHandleLayoutTable.EditTableEntry ->
                        sheet.Layout(
                            onEditTableEntry = { rowIndex, tableItem ->
                                onEvent(Event.Ui.Table.EditRow(rowIndex, tableItem))
                            },
                            onCopyTableEntry = { rowIndex, tableItem ->
                                onEvent(Event.Ui.Table.CopyRow(rowIndex, tableItem))
                            },
                            onDeleteTableEntry = { rowIndex, tableItem ->
                                onEvent(Event.Ui.Table.DeleteRow(rowIndex, tableItem))
                            },
                            dismissBottomSheet,
                        )

                    is CanPickPhotoSheet.PickMediaSheet ->
                        sheet.Layout(
                            onCamera = {
                                onEvent(Event.Sheet.AddPicture(it))
                            },
                            onGallery = {
                                onEvent(Event.Sheet.AddPicture(it))
                            },
                            dismissBottomSheet,
                        )

                    is CanPickPhotoSheet.ShowOrDeleteMediaSheet ->
                        sheet.Layout(
                            onShow = {
                                onEvent(Event.Sheet.OpenMediaGallery)
                            },
                            onDelete =
                            if (isProtocolEditable) {
                                { onEvent(Event.Sheet.RequestPictureDeletion) }
                            } else null,
                            dismissBottomSheet,
                        )
                }
            }
            modalBottomSheetState.Toggle(bottomSheetLayoutState)
        }, scaffoldState = bottomSheetScaffoldState,
        // Always hide the peek part, because we don't use this, expand/collapse directly
        // based on BottomSheetLayoutState.sheet
        sheetPeekHeight = 0.dp,
    ) {
        // Stacks the tab row above the pager, aligned top and start, so the pager takes the space
        // below the tabs.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Scope tied to this composition. It is used only to launch animateScrollToPage from
            // tab clicks, because that call suspends and onClick does not. Leaving composition
            // cancels a page animation that is still running.
            val coroutineScope = rememberCoroutineScope()

            // Location plan first, followed by the protocol body pages
            val tabs = listOf(
                CmcdPage(
                    type = CmcdPage.CmcdPageType.Overview,
                    title = Title(stringResource(R.string.fc_location_plan)),
                    sections = persistentListOf(),
                )
            ) + layout.pages.filter {
                // Only ProtocolBody pages get tabs, so ConstructionSite, Completion and any other
                // page types in layout are left out here. Example: pages typed ConstructionSite,
                // ProtocolBody, ProtocolBody, Completion give the tabs location plan, first
                // ProtocolBody, second ProtocolBody, so the pager has three pages and tab index i
                // above 0 is the i-th ProtocolBody page. The list, including the location plan
                // entry with its string resource title and empty sections, is rebuilt on every
                // recomposition and not remembered.
                it.type == CmcdPage.CmcdPageType.ProtocolBody
            }
            // The pager state starts at page 0, which is always the location plan page, and counts
            // one page per tab.
            val pagerState = rememberPagerState { tabs.size }
            // Horizontal swiping is allowed on every page except the location plan, so drags there
            // are not taken by the pager, and leaving that page takes a tab tap. remember is keyed
            // on currentPage, so the flag is recomputed whenever currentPage changes. An index
            // outside tabs gives a null type, which differs from Overview and therefore enables
            // swiping. Example: currentPage 0 is the Overview entry and gives false; currentPage 2
            // is a ProtocolBody page and gives true.
            val isUserScrollable by remember(pagerState.currentPage) {
                // Set once per key and never written afterwards; the by delegate reads it as a
                // plain Boolean.
                mutableStateOf(
                    tabs.getOrNull(pagerState.currentPage)?.type != CmcdPage.CmcdPageType.Overview
                )
            }

            // Tabs come in the same order as the pager pages, so a tab's index is its pager page.
            // Both the selected tab and the indicator follow pagerState.currentPage, so a swipe
            // also moves the highlight. A tap launches an animated scroll to that index on
            // coroutineScope and does not set the page directly. A page whose title is null gets
            // an empty label through orEmpty. The indicator indexes tabPositions by currentPage,
            // which depends on the pager having exactly one page per tab.
            ScrollableTabRow(
                selectedTabIndex = pagerState.currentPage,
                backgroundColor = MaterialTheme.colors.white(),
                indicator = { tabPositions ->
                    TabRowDefaults.Indicator(
                        Modifier.tabIndicatorOffset(tabPositions[pagerState.currentPage])
                    )
                },
                tabs = {
                    tabs.forEachIndexed { index, page ->
                        Tab(
                            selected = pagerState.currentPage == index,
                            onClick = {
                                coroutineScope.launch { pagerState.animateScrollToPage(index) }
                            },
                            text = { Text(page.title?.value.orEmpty()) },
                        )
                    }
                },
            )
            // The page count is tabs.size, which is at least 1 because of the overview entry. Each
            // protocol page scrolls in its own list, whose position survives only while that page
            // stays composed.
            HorizontalPager(
                state = pagerState,
                userScrollEnabled = isUserScrollable,
            ) {
                // The pager lambda's it is the page index, and getOrNull turns an index beyond
                // tabs into no content instead of an exception. Inside, page names the tab entry,
                // while it still refers to the index that UiWithTableScope receives below.
                tabs.getOrNull(it)?.let { page ->
                    Column {
                        // tabs holds only the Overview entry and ProtocolBody pages, so only these
                        // two branches are reached; the else branch leaves an empty Column for any
                        // other type. On the map, onMarkerClicked does nothing. Starting,
                        // confirming and cancelling a marker edit each get their own action object
                        // built from onEvent, and isMapEditable follows isProtocolEditable.
                        when (val type = page.type) {
                            // The overview page holds only the location plan, where the marker is
                            // set while the protocol is editable. With AreaMapState.NoPlan, as in
                            // both previews, the map gets that state unchanged.
                            CmcdPage.CmcdPageType.Overview ->
                                EditableAreaMap(
                                    modifier = Modifier.fillMaxSize(),
                                    areaMapState = areaMapState,
                                    isMapEditable = isProtocolEditable,
                                    onSetMarkerClicked = EditMarkerAction(onEvent),
                                    onMarkerClicked = {},
                                    onOkSetMarkerClicked = SetMarkerLocationAction(onEvent),
                                    onCancelSetMarkerClicked = CancelEditingMarkerAction(onEvent),
                                )

                            // Every callback here is an action object built from onEvent.
                            // SectionItemClickAction also receives this, which is the ColumnScope
                            // of the page's Column as the innermost receiver, along with
                            // onSectionItemChanged. Row taps and added rows get separate objects,
                            // and the header scope gets the tab list, this page's index and the
                            // possibly null protocol. contentPadding adds Spacing.L below the
                            // content.
                            CmcdPage.CmcdPageType.ProtocolBody -> {
                                // The page's sections in one list, with the product header on
                                // top. Picture items open their sheets, table rows the row sheet.
                                page.UiWithTable(
                                    contentPadding = PaddingValues(bottom = Spacing.L),
                                    onSectionItemChanged = SectionItemClickAction(onEvent, this, onSectionItemChanged),
                                    rowClicked = EditCopyDeleteTableRowAction(onEvent),
                                    addRow = AddTableRowAction(onEvent),
                                    header = UiWithTableScope(tabs, it, protocol),
                                )
                            }

                            else -> {}
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one row with the product's name, and its article number when there is one, on the left,
 * and the product picture pushed to the right end. Text and picture share a bottom edge. Coil
 * loads the picture from product.productPictureUrl parsed as a Uri, 180 dp high for pageIndex 0
 * and 90 dp for any other index, with the width wrapped to the loaded image. Both texts use the
 * theme's colorTextNormal, applied to the h4 and subtitle2 styles.
 */
@Composable
fun ProductHeader(
    modifier: Modifier = Modifier,
    product: CdAssembledProduct,
    pageIndex: Int,
) {
    // The caller's modifier comes first, then top padding of Spacing.L and fillMaxWidth. Because
    // only top padding is added, the row still spans the full width offered to it, and
    // Alignment.Bottom lines the text column and the picture up at the bottom.
    Row(
        modifier = modifier
            .padding(top = Spacing.L)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        // Start and bottom padding inset the texts from the row's start and lift them a little
        // above the bottom edge the picture sits on.
        Column(
            modifier = Modifier.padding(start = Spacing.S, bottom = Spacing.XS),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = product.name.value,
                style = MaterialTheme.typography.h4.color(MaterialTheme.colors.colorTextNormal()),
            )
            // Both articleNumber and its value may be null, and either null skips the second line,
            // so a product without a number shows its name alone. The number is passed as the
            // format argument of the product_art_no string resource.
            product.articleNumber?.value?.let {
                Text(
                    modifier = Modifier.padding(top = Spacing.XS),
                    text = stringResource(R.string.product_art_no, it),
                    style = MaterialTheme.typography.subtitle2.color(MaterialTheme.colors.colorTextNormal()),
                )
            }
        }
        // weight(1f) is available here because this runs inside the Row's scope. It takes all
        // width left after the text column and the picture, so the picture ends at the row's end
        // whatever the length of the name. A name long enough to use up the width leaves the
        // spacer at zero.
        Spacer(modifier = Modifier.weight(1f))
        // Page 0 gets the tall picture; any other value, negative ones included, gets half the
        // height. Example: pageIndex 0 gives 180 dp, and pageIndex 3 gives 90 dp. The two branches
        // differ only in height.
        if (pageIndex == 0) {
            // Uri.parse does not validate its input, so a malformed URL still yields a Uri, and
            // the problem appears only when Coil tries to load it. A null contentDescription
            // leaves the picture out of accessibility announcements.
            AsyncImage(
                modifier = Modifier
                    .height(180.dp)
                    .wrapContentWidth(),
                model = Uri.parse(product.productPictureUrl.value),
                contentDescription = null
            )
        } else {
            AsyncImage(
                modifier = Modifier
                    .height(90.dp)
                    .wrapContentWidth(),
                model = Uri.parse(product.productPictureUrl.value),
                contentDescription = null
            )
        }
    }
}

/**
 * Preview for the Compose tooling that renders Show with the filled sample protocol; the name
 * argument is the label the preview pane shows.
 */
@Preview(
    name = "FIS EM Plus S Protocol",
)
@Composable
fun ProtocolPreview() {
    // Parses protocolJsonString with the shared moshi instance into a CdAssemblyProtocolModel and
    // maps it to the domain protocol. Malformed JSON makes fromJson throw, and a null result makes
    // the cast throw, so the preview fails to render rather than showing an empty screen. The
    // domain object is used twice: toCmcdLayout(protocol.id) builds the pages, and the same object
    // is passed as protocol.
    val protocol = (moshi.adapter(CdAssemblyProtocolModel::class.java)
        .fromJson(protocolJsonString) as CdAssemblyProtocolModel).toDomain()

    // Show reads theme values such as MaterialTheme.colors.white for the tab row, so the preview
    // wraps it in AppTheme, as the fragment does.
    AppTheme {
        // Every callback is a no-op, so taps in the preview change nothing. The sheet state names
        // CanHandleLayoutTable.None, so the sheet area stays empty, and AreaMapState.NoPlan goes
        // to the map on the location plan tab. isProtocolEditable is true, so the map and the
        // media sheet receive their editable settings.
        Show(
            areaMapState = AreaMapState.NoPlan,
            layout = protocol.toCmcdLayout(protocol.id),
            onSectionItemChanged = {},
            onTableItemChanged = {},
            protocol = protocol,
            isProtocolEditable = true,
            bottomSheetLayoutState = BottomSheetLayoutState(
                false,
                CanHandleLayoutTable.None,
            ),
            onEvent = {},
        )
    }
}

/**
 * Preview for the Compose tooling that renders Show with the empty template and no protocol.
 */
@Preview(
    name = "FIS V Template",
)
@Composable
fun TemplatePreview() {
    val layout = (moshi.adapter(CmcdPageLayoutModel::class.java)
        .fromJson(templateJsonString) as CmcdPageLayoutModel)
        .toDomain(UnitSystem.Metrical)

    AppTheme {
        // protocol is null here, the case Show receives for a layout without a filled protocol,
        // and it reaches UiWithTableScope as null. The other arguments match ProtocolPreview, so
        // any difference between the two previews comes from the layout and the missing protocol.
        Show(
            areaMapState = AreaMapState.NoPlan,
            layout = layout,
            onSectionItemChanged = {},
            onTableItemChanged = {},
            protocol = null,
            isProtocolEditable = true,
            bottomSheetLayoutState = BottomSheetLayoutState(
                false,
                CanHandleLayoutTable.None
            ),
            onEvent = {},
        )
    }
}
