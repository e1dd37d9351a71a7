package app.gl.scope

/**
 * A GL object that is bound for a block of work and unbound after it.
 */
interface Bindable {
  fun bind()

  fun unbind()
}
