package com.pridetix.geocaching.intro.debug

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme

@Composable
fun StyleScreen(listItems: List<TextStyles>) {
    LazyColumn {
        items(listItems) {
                StyleItem(it)
        }
    }
}

@Composable
fun StyleItem(styles:TextStyles) {
    Column {
        // Fixed 30sp so every label looks alike whatever style follows it.
        Text(
            stringResource(styles.styleName),
            fontSize = 30.sp,
            color = colorResource(AppTheme.colors.textColor)
        )
        // This color overrides any color carried in styles.style, so every sample uses the theme
        // text color.
        Text(
            stringResource(R.string.lorem_ipsum),
            style = styles.style,
            color = colorResource(AppTheme.colors.textColor)
        )
    }
}
