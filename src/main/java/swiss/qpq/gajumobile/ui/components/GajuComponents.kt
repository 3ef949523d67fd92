package swiss.qpq.gajumobile.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import swiss.qpq.gajumobile.R

/**
 * Full-width button with the theme's primary colours unless others are given.
 */
@Composable
fun GajuButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    containerColor: Color = MaterialTheme.colorScheme.primary,
    contentColor: Color = MaterialTheme.colorScheme.onPrimary
) {
    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .height(52.dp),
        enabled = enabled,
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = containerColor, contentColor = contentColor)
    ) {
        Text(text, fontWeight = FontWeight.Bold)
    }
}

/**
 * The app's horizontal logo, shown above each screen's title.
 */
@Composable
fun GajuHeader() {
    Image(
        painter = painterResource(R.drawable.gajumobile_horizontal),
        contentDescription = stringResource(R.string.app_name),
        modifier = Modifier
            .height(48.dp)
            .padding(vertical = 8.dp),
        contentScale = ContentScale.Fit
    )
}

/**
 * Single-line text field. The label floats inside the field, or with isLabelTop stands above it.
 * isNumbers only picks the number keyboard; the text itself is not filtered.
 */
@Composable
fun GajuTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    placeholder: String? = null,
    isNumbers: Boolean = false,
    isLabelTop: Boolean = false,
    trailingContent: (@Composable () -> Unit)? = null
) {
    Column(modifier = modifier) {
        if (isLabelTop) {
            Text(
                text = label,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium,
                modifier = Modifier.padding(bottom = 4.dp)
            )
        }
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            label = if (isLabelTop) null else ({ Text(label) }),
            placeholder = placeholder?.let { text -> { Text(text) } },
            trailingIcon = trailingContent,
            keyboardOptions = KeyboardOptions(keyboardType = if (isNumbers) KeyboardType.Number else KeyboardType.Text),
            singleLine = true,
            shape = RoundedCornerShape(12.dp)
        )
    }
}

/**
 * A titled card of label/value rows, each value in monospace on the right.
 */
@Composable
fun SecurityDataSection(title: String, items: List<Pair<String, String>>) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 12.dp)) {
        Text(
            text = title,
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.labelLarge,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(8.dp))
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            color = MaterialTheme.colorScheme.surfaceVariant
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                items.forEach { (label, value) ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 4.dp),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                        Spacer(modifier = Modifier.width(16.dp))
                        Text(
                            value,
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace),
                            textAlign = TextAlign.End
                        )
                    }
                }
            }
        }
    }
}

/**
 * A tappable row of icon and label, drawn in the error colour when the action is destructive.
 */
@Composable
fun ManageAction(label: String, iconRes: Int, isDestructive: Boolean, onClick: () -> Unit) {
    val tint = if (isDestructive) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(painterResource(iconRes), contentDescription = null, modifier = Modifier.size(20.dp), tint = tint)
        Spacer(modifier = Modifier.width(12.dp))
        Text(label, color = tint, fontWeight = FontWeight.Bold)
    }
}

/**
 * A committed mnemonic word shown as "index. word". Tapping it calls onDelete.
 */
@Composable
fun CommittedWordChip(index: Int, word: String, onDelete: () -> Unit) {
    AssistChip(
        onClick = onDelete,
        label = { Text("$index. $word") }
    )
}

/**
 * Keeps the phrase hidden behind a "tap to reveal" card until the card is tapped.
 */
@Composable
fun MnemonicReveal(phraseText: String) {
    var revealed by remember { mutableStateOf(false) }
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { revealed = true },
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.surfaceVariant
    ) {
        Box(modifier = Modifier.padding(24.dp), contentAlignment = Alignment.Center) {
            if (revealed) {
                Text(
                    phraseText,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyLarge.copy(fontFamily = FontFamily.Monospace),
                    textAlign = TextAlign.Center
                )
            } else {
                Text(
                    stringResource(R.string.tap_to_reveal),
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * Result screen: header, title, the caller's content and one action button at the bottom. With
 * requiresAcknowledgement the button stays disabled until the risks checkbox is ticked.
 */
@Composable
fun SuccessLayout(
    title: String,
    content: @Composable ColumnScope.() -> Unit,
    onAction: () -> Unit,
    actionText: String,
    requiresAcknowledgement: Boolean
) {
    var acknowledged by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp)
            .safeDrawingPadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        GajuHeader()
        Text(title, color = MaterialTheme.colorScheme.onBackground, style = MaterialTheme.typography.headlineMedium)
        Spacer(modifier = Modifier.height(32.dp))

        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
            content = content
        )

        if (requiresAcknowledgement) {
            Row(
                modifier = Modifier.clickable { acknowledged = !acknowledged },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Checkbox(checked = acknowledged, onCheckedChange = { acknowledged = it })
                Text(stringResource(R.string.understand_risks_success_label), color = MaterialTheme.colorScheme.onBackground)
            }
            Spacer(modifier = Modifier.height(16.dp))
        }

        GajuButton(actionText, onAction, enabled = !requiresAcknowledgement || acknowledged)
    }
}

/**
 * The three-dot menu: Manage wallets, Settings and Environment info, reported to onAction as
 * "manage_wallets", "settings" and "environment_info".
 */
@Composable
fun GajuOverflowMenu(onAction: (String) -> Unit) {
    var expanded by remember { mutableStateOf(false) }

    Box {
        IconButton(onClick = { expanded = true }, content = GajuComponentsCachedComposables.overflowMenuIcon)
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            DropdownMenuItem(
                text = GajuComponentsCachedComposables.manageWalletsMenuText,
                onClick = { expanded = false; onAction("manage_wallets") },
                leadingIcon = GajuComponentsCachedComposables.manageWalletsMenuIcon
            )
            DropdownMenuItem(
                text = GajuComponentsCachedComposables.settingsMenuText,
                onClick = { expanded = false; onAction("settings") },
                leadingIcon = GajuComponentsCachedComposables.settingsMenuIcon
            )
            DropdownMenuItem(
                text = GajuComponentsCachedComposables.environmentInfoMenuText,
                onClick = { expanded = false; onAction("environment_info") },
                leadingIcon = GajuComponentsCachedComposables.environmentInfoMenuIcon
            )
        }
    }
}
