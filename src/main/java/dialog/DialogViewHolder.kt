package dialog

// The dialogs' holder is NiceDialog's ViewHolder; this is the name some of them import it under.
typealias DialogViewHolder = com.shehuan.nicedialog.ViewHolder
